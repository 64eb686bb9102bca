/*
 * Opens the main screen's tab at the position given at construction whenever the runnable is run.
 */
package app.adapter;

import com.lantevo.crossings.MainActivity;

public final class ShowTabRunnable implements Runnable {
    public final int position;

    public ShowTabRunnable(int position) {
		this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // MainActivity.instance is read when this runs, not when the runnable is created.
        MainActivity.showTab(this.position, MainActivity.instance);
    }
}
