/*
 * Holds one city with id, title and preferred flag, mapped by Gson under keys equal to the field
 * names. It also has a public isВыбран flag that has no @Expose, so that flag is left out whenever
 * Gson is configured to require @Expose.
 */
package demo.pixlpark.mylibrary.Models.cities;

import com.google.gson.annotations.Expose;

public class City {
    public boolean isВыбран() {
        return isВыбран;
    }

    public void setChosen(boolean выбран) {
        isВыбран = выбран;
    }

    /**
     * Starts false; setChosen writes it and isВыбран reads it.
     */
    public boolean isВыбран=false;

    @Expose
    private Integer id;
    @Expose
    private Boolean isPreferred;
    @Expose
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean IsPreferred() {
        return isPreferred;
    }

    public void setIsPreferred(Boolean isPreferred) {
        this.isPreferred = isPreferred;
    }

    /**
     * getPreferred and setPreferred work on the same isPreferred field as IsPreferred and
     * setIsPreferred.
     */
    public Boolean getPreferred() {
        return isPreferred;
    }

    public void setPreferred(Boolean preferred) {
        isPreferred = preferred;
    }

    @Override
    public String toString() {
        return "City{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", isPreferred=" + isPreferred +
                '}';
    }
}
