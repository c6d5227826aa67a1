// Stand-in for the SearchableSpinner library, which no registry here serves (see README).
package gr.caltalor.michaelprimez.searchablespinner.interfaces;

/**
 * Stand-in for SearchableSpinner's IStatusListener: told when the searchable list opens and closes.
 */
public interface IStatusListener {

    void spinnerIsOpening();

    void spinnerIsClosing();
}
