/*
 * Declares no methods, so implementing it only marks a type.
 */
package demo.pixlpark.mylibrary.Models.docs_photos;

public interface SendedData {

}
