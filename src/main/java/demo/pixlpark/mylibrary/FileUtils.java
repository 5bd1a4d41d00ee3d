/*
 * File helpers for an Android app. The constructor fixes and creates a set of folders on external
 * storage: the app's files folder under Android/data/<package>/files/, its Download subfolder, the
 * public Downloads folder and a tmp folder inside it. Methods that take a bare name prepend
 * path_program and hand off to an absolute-path variant. Text readers decode UTF-8 line by line
 * and drop empty lines. They log failures rather than throw, returning an empty or partial result.
 * The class also unzips archives with a containment check, deletes trees, converts files to and
 * from Base64, computes CRC32 checksums and renames files, overwriting the target.
 */
package demo.pixlpark.mylibrary;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Charset for every reader built here; the writers create OutputStreamWriter without a
     * charset, so they use the platform default.
     */
    private static final String codirovka = "utf-8";
    /**
     * Prefixed to every log line by the Log_ helpers; the Android log tag itself is always "s1".
     */
    private static final String LOG_TAG = "ФайловыеУтилитыLT---ver-001";
    /**
     * Ends with "/", so callers' relative names are appended directly, e.g. "data.txt" becomes
     * ".../files/data.txt".
     */
    private String path_program;
    private String packageName;
    private Resources resources;
    /**
     * Set once in initPath and returned by its getter; the two Download-path builder methods below
     * build the same string again instead of reading this field.
     */
    private String путьКпапкеDownload;
    /**
     * Base for the tmp-path builder; it is created at construction, not when a path is requested.
     */
    private String путьКпапкеDownloadTmp;
    private String localPathDownload;

    /**
     * All path fields are filled here, so every instance method can rely on them; folder creation
     * happens as a side effect of construction.
     */
    public FileUtils(Context c) {
        initPath(c);
    }

    /**
     * Builds three folders on external storage: the app folder under Android/data, its Download
     * subfolder, and the public Downloads folder with a tmp subfolder.
     */
    private void initPath(Context c) {
        String path_sd = Environment.getExternalStorageDirectory().toString();
        packageName = c.getPackageName();
        resources = c.getResources();
        // For an external root of /sdcard and package a.b, this gives
        // /sdcard/Android/data/a.b/files/, and localPathDownload becomes
        // /sdcard/Android/data/a.b/files/Download/.
        path_program = path_sd + "/Android/data/" + packageName + "/files/";
        mkDir(path_program);
        localPathDownload = path_program + "Download/";

        путьКпапкеDownload = Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/";

        путьКпапкеDownloadTmp = Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "tmp" + "/";

        // mkdirs creates missing parents, so the tmp folder would still be created even if the
        // Downloads folder were made later.
        mkDir(путьКпапкеDownload);
        mkDir(путьКпапкеDownloadTmp);
        mkDir(localPathDownload);
    }

    public String getПутьКпапкеDownload() {
        return путьКпапкеDownload;
    }

    public String getПутьКпапкеDownloadTmp() {
        return путьКпапкеDownloadTmp;
    }

    /**
     * Creates the folder with any missing parents; the boolean result is ignored.
     */
    public void mkDir(String ss) {
        File saveDir = new File(ss);
        // If the path already exists as a plain file, nothing is created and no error is reported.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
    }

    public String getPath_program() {
        return path_program;
    }

    public void deleteFile(String fileName) {

        // The name is relative to path_program; a missing file is skipped silently, and the
        // delete() result is only logged. A non-empty directory will not be removed.
        String fullFileName = this.path_program + fileName;

        File f = new File(fullFileName);
        if (f.exists()) {
            Log_d(LOG_TAG, "deleteFile---000 " + fullFileName + " " + f.delete());
        }
    }

    public String getLocalPathDownload() {
        return localPathDownload;
    }

    //==== FILE FUNCTIONS ==========================================================================
    public ArrayList<String> readListFromAsset(Context c, String fileName) {
        // Reads a file packed in the APK assets through AssetManager. For asset content "a\n\nb"
        // the result is ["a","b"], because empty lines are skipped.
        Log_d(LOG_TAG, "readListFromAsset---000 " + fileName);
        String line;
        ArrayList<String> mStrings = new ArrayList<>();
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        try {
            isr = new InputStreamReader(c.getAssets().open(fileName), this.codirovka);
            BufferedReader01 = new BufferedReader(isr, 2048);
            mStrings.clear();
            while ((line = BufferedReader01.readLine()) != null) {
                if (line.length() > 0) {

                    Log_d(LOG_TAG, "readListFromAsset---001 " + line);

                    mStrings.add(line);
                }
            }
            isr.close();
            BufferedReader01.close();
            isr.close();
            BufferedReader01.close();
            Log_d(LOG_TAG, "readListFromAsset---002 ");
        } catch (Exception e) {
            Log_d(LOG_TAG, "ERROR readListFromAsset---050 " + e);
        }
        return mStrings;
    }

    public ArrayList<String> readArrayListFromPathProgram(String fileName) {
        // Relative-name variant; same empty-line skipping and error behaviour as readListAbsPath.
        String fullFileName = this.path_program + fileName;
        return readListAbsPath(fullFileName);
    }

    // УДАЛИТЬ СОДЕРЖИМОЕ КАТАЛОГА
    public void cleanDirectory(File dir) {
        // Removes every child of dir but keeps dir itself. Nothing happens if dir is not a
        // directory, is empty, or cannot be listed (listFiles returns null).
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File aFile : files) {
                    removeDirectory(aFile);
                }
            }
        }
    }

    // DELETE DIRECTORY
    public void removeDirectory(File dir) {
        // Depth-first: children go before their parent, because File.delete only removes empty
        // directories. Failed deletes are not reported, so part of a tree can remain.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File aFile : files) {
                    removeDirectory(aFile);
                }
            }
            dir.delete();
        } else {
            dir.delete();
        }
    }

    public ArrayList<String> readListAbsPath(String fileName) {
        ArrayList<String> mStrings = new ArrayList<String>();
        String line;
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        try {
            File f = new File(fileName);
            // A missing file gives an empty list and a debug log; an exception during reading
            // returns the lines collected up to that point.
            if (f.exists()) {
                fis = new FileInputStream(fileName);
                isr = new InputStreamReader(fis, this.codirovka);
                BufferedReader01 = new BufferedReader(isr, 2048);
                mStrings.clear();
                while ((line = BufferedReader01.readLine()) != null) {
                    if (line.length() > 0) {
                        mStrings.add(line);
                    }
                }
                isr.close();
                BufferedReader01.close();
                isr.close();
                BufferedReader01.close();
            } else {

                Log_d(LOG_TAG, "readListAbsPath---003 " + fileName + " no file");

            }
        } catch (Exception e) {
            Log_e(LOG_TAG, "ERROR readListAbsPath---050  " + e);
        }
        return mStrings;
    }

    //==============================================================================================
    public String readFileToString(String fileName) {
        // Relative-name variant of readFileToStringAbsPath.
        String fullFileName = this.path_program + fileName;
        return readFileToStringAbsPath(fullFileName);

    }

    public void saveFileToString(String fileName, String line) {
        // Relative-name variant; the target folder must already exist.
        String fullFileName = this.path_program + fileName;
        saveFileToStringAbsPath(fullFileName, line);
    }

    //==============================================================================================
    public void saveFileToStringAbsPath(String filename, String line) {

        FileOutputStream os;
        OutputStreamWriter out;
        try {
            // The false flag truncates any existing file. If the parent folder is missing, the
            // FileNotFoundException is an IOException, so it is logged here and nothing is
            // written.
            os = new FileOutputStream(filename, false);
            out = new OutputStreamWriter(os);
            out.write(line);
            out.close();
            os.close();
        } catch (IOException e) {
            Log_e(LOG_TAG, "ERROR saveFileToStringAbsPath---004 " + e);
        }
    }

    //==============================================================================================
    public String readFileToStringAbsPath(String fileName) {

        String line;
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        StringBuilder sb = new StringBuilder();
        try {
            File f = new File(fileName);
            // Returns "" for a missing file. Each kept line gets "\n", so content "a\r\n\r\nb"
            // comes back as "a\nb\n": blank lines are lost, CRLF becomes LF, and a trailing
            // newline is always present.
            if (f.exists()) {
                fis = new FileInputStream(fileName);
                isr = new InputStreamReader(fis, this.codirovka);
                BufferedReader01 = new BufferedReader(isr, 2048);
                while ((line = BufferedReader01.readLine()) != null) {
                    if (line.length() > 0) {
                        sb.append(line + "\n");
                    }
                }
                isr.close();
                BufferedReader01.close();
                isr.close();
                BufferedReader01.close();
                fis.close();
            } else {
                Log_d(LOG_TAG, "readFileToStringAbsPath---004 " + fileName + " no file");
            }
        } catch (Exception e) {
            Log_d(LOG_TAG, "ERROR readFileToStringAbsPath---005 " + e);
        }
        return sb.toString();

    }

    //==================================================================================================
    // читаем файл в список
    public ArrayList<String> readListRaw(String fileName) {

        // fileName is a raw resource name without extension, resolved at run time by getIdentifier
        // against this package.
        Log_d(LOG_TAG, "readListRaw---000 " + fileName);
        String line;
        ArrayList<String> mStrings = new ArrayList<>();
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        InputStream is;
        try {
            Log_d(LOG_TAG, "readListRaw---001 " + "resources " + resources);
            Log_d(LOG_TAG, "readListRaw---002 " + "fileName " + fileName);
            // An unknown name yields 0; openRawResource(0) then throws
            // Resources.NotFoundException, which the catch below turns into an empty list.
            int identificator = resources.getIdentifier(fileName, "raw", packageName);
            Log_d(LOG_TAG, "readListRaw---004 " + "identificator " + identificator + " packageName " + packageName);
            is = resources.openRawResource(identificator);
            isr = new InputStreamReader(is, this.codirovka);
            BufferedReader01 = new BufferedReader(isr, 2048);
            mStrings.clear();
            while ((line = BufferedReader01.readLine()) != null) {
                if (line.length() > 0) {
                    mStrings.add(line);
                    Log_d(LOG_TAG, "readListRaw line |" + line + "|");
                }
            }
            isr.close();
            BufferedReader01.close();
            isr.close();
            BufferedReader01.close();
            Log_d(LOG_TAG, "END readListRaw");
        } catch (Exception e) {
            Log_d(LOG_TAG, "ERROR readListRaw " + e);
        }
        return mStrings;
    }

    //==================================================================================================
    public void saveArrayListToPathProgramm(String filename1, String aa) {
        // Writes the single string as a one-line file, so it gains a trailing "\n".
        ArrayList<String> mStrings = new ArrayList<>();
        mStrings.add(aa);
        saveAbsList(this.path_program + filename1, mStrings);
    }

    public void saveArrayListToPathProgramm(String fileName, ArrayList<String> mStrings) {
        saveAbsList(this.path_program + fileName, mStrings);
    }

    //==================================================================================================
    private void saveAbsList(String filename1, ArrayList<String> mStrings) {
        // Overwrites the file with each element followed by "\n": ["x","y"] gives "x\ny\n", and an
        // empty list gives an empty file. A null element is written as "null\n" by string
        // concatenation.
        String line;
        FileOutputStream os;
        OutputStreamWriter out;
        try {
            os = new FileOutputStream(filename1, false);
            out = new OutputStreamWriter(os);
            Integer i1 = mStrings.size();
            for (int i = 0; i < i1; i++) {
                line = mStrings.get(i);
                line = line + "\n";
                out.write(line);
            }
            // Closing the writer also closes the FileOutputStream underneath.
            out.close();

        } catch (IOException e) {
            Log_e(LOG_TAG, "ERROR saveArrayListToPathProgramm " + e);
        }
    }

    //==================================================================================================
    public void saveJson(String filename1, String line) {
        // Writes the string exactly, with no added newline, overwriting any previous file under
        // path_program.
        String путьКФайлу = this.path_program + filename1;
        FileOutputStream os;
        OutputStreamWriter out;
        try {
            os = new FileOutputStream(путьКФайлу, false);
            out = new OutputStreamWriter(os);
            out.write(line);
            out.flush();
            out.close();

        } catch (IOException e) {
            Log_e(LOG_TAG, "ERROR saveJson---004 " + e);
        }
        // The existence check runs after the write attempt, whether or not it failed, and only
        // logs a missing result.
        File f = new File(путьКФайлу);
        if (!f.exists()) {
            Log_d(LOG_TAG, "saveJson---007 " + f + " файла нет");
        }
    }

    //==================================================================================================
    public ArrayList<String> readJson(String fileName) {

        // Same reading rules as readListAbsPath, for a name relative to path_program.
        String s = this.path_program + fileName;

        ArrayList<String> stringArrayList = new ArrayList<>();
        String line;
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        try {
            File f = new File(s);

            if (f.exists()) {

                fis = new FileInputStream(s);
                isr = new InputStreamReader(fis, this.codirovka);
                BufferedReader01 = new BufferedReader(isr, 2048);
                stringArrayList.clear();
                while ((line = BufferedReader01.readLine()) != null) {
                    if (line.length() > 0) {

                        stringArrayList.add(line);
                    }
                }
                isr.close();
                BufferedReader01.close();
                isr.close();
                BufferedReader01.close();
            } else {
                Log_d(LOG_TAG, "readJson " + s + " no file");
            }
        } catch (Exception e) {
            Log_d(LOG_TAG, "ERROR readJson " + e);
        }

        return stringArrayList;
    }

    //==================================================================================================
    public String readJsonToString(String fileName) {
        // Non-empty lines are joined with no separator. For example, a file holding "{", "
        // \"a\":1" and "}" returns "{  \"a\":1}". A missing file returns "" without a log entry.
        String s = this.path_program + fileName;

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader BufferedReader01;
        try {
            File f = new File(s);
            if (f.exists()) {

                fis = new FileInputStream(s);
                isr = new InputStreamReader(fis, this.codirovka);
                BufferedReader01 = new BufferedReader(isr, 2048);

                while ((line = BufferedReader01.readLine()) != null) {
                    if (line.length() > 0) {

                        stringBuilder.append(line);
                    }
                }
                isr.close();
                BufferedReader01.close();
                isr.close();
                BufferedReader01.close();
            }
        } catch (Exception e) {
            Log_d(LOG_TAG, "ERROR readJsonToString---004 " + e);
        }
        return stringBuilder.toString();
    }

    //==== UNZIP ===================================================================================
    public boolean unpackZip(String outputdir, String zipname) {
        try {
            // The whole output folder is wiped first, so nothing from an earlier extraction
            // survives. The method returns true even when the zip file is absent; false comes only
            // from an IOException.
            deleteRecursive_ss(outputdir);

            File outputdirDir = new File(outputdir);
            if (!outputdirDir.exists()) {

                Log_d(LOG_TAG, "unpackZip outputdirDir.mkdirs() " + outputdirDir + " " + outputdirDir.mkdirs());
            }
            File f1 = new File(zipname);
            if (f1.exists()) {
                Log_d(LOG_TAG, "unpackZip " + zipname + " file exists");
                InputStream is = new FileInputStream(zipname);
                ZipInputStream zis1 = new ZipInputStream(new BufferedInputStream(is, 2048));
                ZipEntry ze = zis1.getNextEntry();
                Log_d(LOG_TAG, "unpackZip" + " ze1 " + ze);
                // The trailing separator keeps a sibling such as ".../out2" from matching the
                // prefix of ".../out".
                String canonicalOutputDir = outputdirDir.getCanonicalPath() + File.separator;
                while (ze != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    String filename = ze.getName();
                    Log_d(LOG_TAG, "unpackZip" + " filename " + filename);
                    String dirName = outputdir + "/" + filename;
                    Log_d(LOG_TAG, "unpackZip" + " dirName " + dirName);
                    // An entry such as "../x" resolves outside the output folder. Extraction stops
                    // with an IOException, and files already written stay on disk.
                    if (!new File(dirName).getCanonicalPath().startsWith(canonicalOutputDir)) {
                        zis1.close();
                        throw new IOException("Zip entry is outside of the target dir: " + filename);
                    }

                    // Directory entries create folders. A file entry is written straight to
                    // dirName, so its parent folder must already exist, for example from an
                    // earlier directory entry.
                    if (ze.isDirectory()) {
                        File Dir = new File(dirName);
                        if (!Dir.exists()) {
                            Log_d(LOG_TAG, "unpackZip Dir.mkdirs() " + dirName + " " + Dir.mkdirs());
                        }
                    } else {
                        FileOutputStream fout = new FileOutputStream(dirName);
                        int count;
                        // Copies in chunks of up to 1024 bytes. The buffer stream is reset after
                        // each write, so every chunk reaches the file exactly once.
                        while ((count = zis1.read(buffer)) != -1) {
                            baos.write(buffer, 0, count);
                            byte[] bytes = baos.toByteArray();
                            fout.write(bytes);
                            baos.reset();
                        }
                        fout.close();
                        zis1.closeEntry();
                        String s = outputdir + filename.substring(0, filename.indexOf("/") + 1);
                        int i2 = filename.substring(filename.indexOf("/") + 1, filename.length()).indexOf(".jpg");
                    }
                    // Fetching the next entry also closes the current one in ZipInputStream.
                    ze = zis1.getNextEntry();
                    baos.close();
                }
                Log_d(LOG_TAG, "unpackZip ze2 " + ze);
                Log_d(LOG_TAG, "unpackZip zis.close()");
                zis1.closeEntry();
                zis1.close();
                is.close();
            } else {
                Log_d(LOG_TAG, "unpackZip " + zipname + " no file");
            }
            Log_d(LOG_TAG, "end unpackZip");
            return true;
        } catch (IOException e) {
            Log_e(LOG_TAG, "ERROR unpackZip " + e);
            return false;
        }
    }
    //UNZIP=====================================================================================

    // УДАЛИТЬ КАТАЛОГ СО ВСЕЙ ПОДДИРЕКТОРИЕЙ

    public void deleteRecursive_ss(String ss) {
        // Removes the path and everything under it; a path that does not exist is left as is.
        File f = new File(ss);
        deleteRecursive(f);
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Post-order recursion: files and subfolders are removed before the folder holding them,
        // which File.delete needs.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        fileOrDirectory.delete();
    }

    //===== ENCODE FILE TO BASE64 ==================================================================

    public String fileToBase64(String путьКФайлу) {
        // Loads the whole file into memory before encoding. Base64.DEFAULT wraps output lines at
        // 76 characters and ends with a newline; 3 input bytes encode to 4 characters.
        String encodedString = null;
        try {
            InputStream inputStream = new FileInputStream(путьКФайлу);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = output.toByteArray();
            encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    //==== BASE64 ЗАПИСАТЬ В ФАЙЛ ==================================================================
    public void base64Tofile(String путьКФайлу, String base64) {
        // A null string writes nothing. Otherwise the decoded bytes replace any existing file at
        // the path; DEFAULT decoding accepts the line breaks that fileToBase64 produces.
        if (base64 != null) {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(путьКФайлу);
            try {
                Log_d(LOG_TAG, "base64Tofile---000 file.getPath()=" + file.getPath());
                FileOutputStream fos = new FileOutputStream(file.getPath());
                fos.write(data);
                fos.close();
            } catch (IOException e) {
                Log_e(LOG_TAG, "ERROR base64Tofile---050 " + e);
            }
            Log_d(LOG_TAG, "base64Tofile---003 " + "file=" + file + " файл есть =" + file.exists());
        }
    }

    // КОНТРОЛЬНАЯ СУММА ФАЙЛА
    public static long doChecksumCRC(String fileName) {
        // Static, so it needs no instance. A missing file returns 0, the same value as the CRC32
        // of an empty file, so callers cannot tell the two cases apart.
        long checksum = 0;
        try {
            CheckedInputStream cis = null;
            // Compute CRC32 checksum
            long fileSize = 0L;
            try {
                cis = new CheckedInputStream(
                        new FileInputStream(fileName), new CRC32());
                fileSize = new File(fileName).length();
            } catch (FileNotFoundException e) {
                System.err.println("File not found.");
                return checksum;
            }
            byte[] buf = new byte[128];
            // The empty loop body is enough because CheckedInputStream updates the CRC with every
            // block it reads.
            while (cis.read(buf) >= 0) {
            }
            checksum = cis.getChecksum().getValue();
            cis.close();
            System.out.println(checksum + " " + fileSize + " " + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return checksum;
    }

    //==============================================================================================
    public boolean isExists(String путьКФайлу) {
        // Reports whether anything, file or folder, exists at the path; the check is done twice,
        // once for the log and once for the result.
        File file = new File(путьКФайлу);
        boolean b1 = file.exists();

        Log_d(LOG_TAG, "isExists---000 " + b1 + " " + путьКФайлу);

        return file.exists();
    }

    //==============================================================================================
    public String сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий(String имяФайла) {
        // Rebuilds the public Downloads path, makes sure it exists and deletes any file of that
        // name, so the caller gets a free path. A failed delete is only logged, and the path is
        // still returned.
        String путьКпапкеDownload = Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        mkDir(путьКпапкеDownload);

        String путьКфайлуTmp = путьКпапкеDownload + имяФайла;
        File file = new File(путьКфайлуTmp);
        if (file.exists()) {
            boolean результат = file.delete();

            Log_d(LOG_TAG, "сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий---001 "
                    + путьКфайлуTmp + " файл есть, стираем " + результат);

        } else {

            Log_d(LOG_TAG, "сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий---002 "
                    + путьКфайлуTmp + " файла нет");

        }
        return путьКфайлуTmp;
    }

    public String сделатьПутьКфайлуВпапкуDownloadПоИмени(String имяФайла) {
        // Same path as the method above, but an existing file is kept.
        String путьКпапкеDownload = Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        mkDir(путьКпапкеDownload);

        return путьКпапкеDownload + имяФайла;
    }
    //==============================================================================================

    // ПОЛУЧИТЬ ИМЯ ФАЙЛА ИЗ ПУТИ
    public String получитьИмяФайлаИзПути(String путьКФайлу) {
        // Returns the last path segment, e.g. "/a/b/c.txt" gives "c.txt"; no file access is
        // involved.
        File file = new File(путьКФайлу);
        return file.getName();
    }
    //==============================================================================================

    public String сделатьПутьКфайлуВпапкуDownloadTmpПоИмени(String имяФайла) {

        // Relies on the tmp folder created in the constructor; nothing is checked or created here.
        return путьКпапкеDownloadTmp + имяФайла;
    }
//==============================================================================================
    public boolean переименоватьФайл(String старыйПуть, String новыйПуть) {
        File file1 = new File(старыйПуть);
        File file2 = new File(новыйПуть);

        // An existing target is deleted first. If that delete fails, false is returned and the
        // source is not touched; otherwise the result is that of renameTo.
        if (file2.exists()) {

            boolean результат2 = file2.delete();

            Log_d(LOG_TAG, "переименоватьФайл---000 " + file2 + " файл есть ситраем" + результат2);

            if (!результат2) return false;
        }
        return file1.renameTo(file2);
    }


    //==============================================================================================
    private static void Log_d(String tag, String s) {
        // All three helpers log under the fixed tag "s1" with LOG_TAG in front, whatever tag is
        // passed in.
        Log.d("s1", LOG_TAG + " " + s);
    }
    private static void Log_e(String tag, String s) {
        Log.e("s1", LOG_TAG + " " + s);
    }
    private void Log_i(String tag, String s) {
        Log.i("s1", LOG_TAG + " " + s);
    }

    //==============================================================================================
}
