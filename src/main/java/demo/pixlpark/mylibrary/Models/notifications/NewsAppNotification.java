/*
 * Carries one news notification as a news id and a frontend id read from JSON; NotificationList
 * returns the first one it holds and can drop them all at once.
 */
package demo.pixlpark.mylibrary.Models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsAppNotification extends AppNotification {
    /**
     * Both ids are primitive ints, so a key missing from the JSON reads as 0.
     */
    @Expose
    @SerializedName("newsId")
    private int newsId;//ID новости, о которой будем показывать информацию
    @Expose
    @SerializedName("frontendId")
    private int frontendId;

    public NewsAppNotification() {
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getFrontendId() {
        return frontendId;
    }

    public void setFrontendId(int frontendId) {
        this.frontendId = frontendId;
    }

    @Override
    public String toString() {
        return "NewsAppNotification{" +
                "newsId=" + newsId +
                ", frontendId=" + frontendId +
                '}';
    }
}
