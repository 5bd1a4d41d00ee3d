/*
 * Decides whether a selected image area is too small for the current photo product's print size.
 * check first recomputes the output size in pixels from the editor settings through
 * calculateImageParametres, which writes the static fields, then returns false at once when
 * warnings are off. Otherwise it compares the selection to the output size, swapping output width
 * and height when the selection is not wider than tall. It reports poor quality when either axis
 * falls short by more than the threshold percentage of the matching output side.
 */
package demo.pixlpark.mylibrary;

// Проверяем размеры выбранной области изображения и выдаем boolean: плохое ли качество

public class QualityChecker {
    private static final String LOG_TAG = "ПровекркаКачестваLT";

    private static int ширинаВыходногоИзображенияВpx;
    private static int высотаВыходногоИзображенияВpx;


    private static Double порогПлохогоКачества;
    private static Boolean показыватьПредупрежденияОплохомКачестве;

    public static void calculateImageParametres() {
        Double dpi;
        Double ширинаВыходногоИзображенияВмм;
        Double высотаВыходногоИзображенияВмм;

        dpi = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getDpi();
        ширинаВыходногоИзображенияВмм = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getWidth();
        высотаВыходногоИзображенияВмм = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getHeight();
        порогПлохогоКачества = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getDpiWarningThreshold();
        показыватьПредупрежденияОплохомКачестве = Settings.getInstance().getPhotoProductTmp().getPhotoEditorSettings().getShowDpiWarning();

        // ШиринаВыходногоИзображенияВpx = ШиринаВыходногоИзображенияВмм * dpi / 25.4
        ширинаВыходногоИзображенияВpx = (int) (ширинаВыходногоИзображенияВмм * dpi / 25.4);
        высотаВыходногоИзображенияВpx = (int) (высотаВыходногоИзображенияВмм * dpi / 25.4);
    }

    public static boolean check (double ширинаВыбраннойОбластиЗагруженногоИзображенияВpx, double высотаВыбраннойОбластиЗагруженногоИзображенияВpx) {
        // Рассчитать для каждого изображения
        calculateImageParametres();

        // По умолчанию считаем, что качество хорошее
        Boolean фотоПлохогоКачества = false;

        // если показывать предупреждения не нужно, сразу отправляем false
        if (!показыватьПредупрежденияОплохомКачестве) {
            return фотоПлохогоКачества;
        }

        Log_d(LOG_TAG, "checkAppToken---001 ширинаВыходногоИзображенияВpx=" + ширинаВыходногоИзображенияВpx + " высотаВыходногоИзображенияВpx=" + высотаВыходногоИзображенияВpx);

        Log_d(LOG_TAG, "checkAppToken---002 ширинаВыбраннойОбластиЗагруженногоИзображенияВpx=" + ширинаВыбраннойОбластиЗагруженногоИзображенияВpx + " высотаВыбраннойОбластиЗагруженногоИзображенияВpx=" + высотаВыбраннойОбластиЗагруженногоИзображенияВpx);

        double разницаПоШирине;
        double разницаПоВысоте;
        // Tolerances are the threshold percent of each output side, e.g. 20 % of 1181 is 236.2;
        // the non-landscape branch recomputes them with the sides swapped.
        double допускПоШирине = ширинаВыходногоИзображенияВpx * порогПлохогоКачества / 100;
        double допускПоВысоте = высотаВыходногоИзображенияВpx * порогПлохогоКачества / 100;

        // ===== разница по ширине или высоте не должна выходить за рамки установленного в настройках процента ===== //
        if ((ширинаВыбраннойОбластиЗагруженногоИзображенияВpx - высотаВыбраннойОбластиЗагруженногоИзображенияВpx) > 0) { // выбранная область горизонтальная
            разницаПоШирине = ширинаВыходногоИзображенияВpx - ширинаВыбраннойОбластиЗагруженногоИзображенияВpx;
            разницаПоВысоте = высотаВыходногоИзображенияВpx - высотаВыбраннойОбластиЗагруженногоИзображенияВpx;
        } else { // выбранная область вертикальная или квадратная
            разницаПоШирине = высотаВыходногоИзображенияВpx - ширинаВыбраннойОбластиЗагруженногоИзображенияВpx;
            разницаПоВысоте = ширинаВыходногоИзображенияВpx - высотаВыбраннойОбластиЗагруженногоИзображенияВpx;
            допускПоШирине = высотаВыходногоИзображенияВpx * порогПлохогоКачества / 100;
            допускПоВысоте = ширинаВыходногоИзображенияВpx * порогПлохогоКачества / 100;
        }

        Log_d(LOG_TAG, "checkAppToken---001 разницаПоШирине=" + разницаПоШирине + " разницаПоВысоте=" + разницаПоВысоте);

        // Example: output 1181 px wide, tolerance 236.2, landscape selection 900 px wide; the
        // width falls short by 281, more than 236.2, so the photo is flagged. A selection at least
        // as large as the output on both axes is never flagged.
        if (разницаПоШирине > 0 || разницаПоВысоте > 0) { // выбранная область меньше выходного изображения
            if (разницаПоШирине > допускПоШирине || разницаПоВысоте > допускПоВысоте) { // и выходит за рамки допустимой разницы
                фотоПлохогоКачества = true;
            }
        }

        return фотоПлохогоКачества;
    }

    /**
     * Ignores its tag argument and always logs at debug level under the fixed tag, with that tag
     * repeated before the message.
     */
    public static void Log_d(final String LOG_TAG, final String log) {
        LogMy.d("ПровекркаКачестваLT", "ПровекркаКачестваLT " + log);
    }
}
