/*
 * Empty package-private class with no members.
 */
package demo.pixlpark.mylibrary;

class LOG_TAG {
}
