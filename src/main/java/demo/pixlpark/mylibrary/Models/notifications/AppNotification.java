package demo.pixlpark.mylibrary.Models.notifications;

/**
 * Модель для уведомлений приложения. На основе данной модели
 * создаются классы для более подробной информации.
 */
public class AppNotification {


}
