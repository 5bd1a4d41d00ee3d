package demo.pixlpark.mylibrary.Models.orders;

/**
 * Answer to a posted comment. The app only checks that the request succeeded and reloads nothing
 * from it, so no field is read.
 */
public class CommentResponse {

}
