package viewmodel;

import androidx.lifecycle.A_2;

/**
 * The app's view model; it holds no state.
 */
public class AppViewModel extends A_2 {
    public AppViewModel() {}
}
