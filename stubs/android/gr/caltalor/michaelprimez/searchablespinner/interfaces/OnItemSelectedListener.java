// Stand-in for the SearchableSpinner library, which no registry here serves (see README).
package gr.caltalor.michaelprimez.searchablespinner.interfaces;

import android.view.View;

/**
 * Stand-in for SearchableSpinner's OnItemSelectedListener: told which adapter position was picked,
 * or that the list was closed with nothing selected.
 */
public interface OnItemSelectedListener {

    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
