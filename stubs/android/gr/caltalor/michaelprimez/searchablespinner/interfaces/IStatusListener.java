package gr.caltalor.michaelprimez.searchablespinner.interfaces;

/**
 * Stand-in for SearchableSpinner's IStatusListener: told when the searchable list opens and closes.
 */
public interface IStatusListener {

    void spinnerIsOpening();

    void spinnerIsClosing();
}
