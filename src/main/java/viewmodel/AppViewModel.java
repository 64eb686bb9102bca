/*
 * A stateless view model; its only constructor adds nothing to the superclass's.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The app's view model; it holds no state.
 */
public class AppViewModel extends ViewModel {
    public AppViewModel() {}
}
