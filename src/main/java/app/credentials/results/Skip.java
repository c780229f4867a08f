/*
 * Contains one static no-argument run method that performs no work when called.
 */
package app.credentials.results;

public abstract class Skip {
    public static void run() {
    }
}
