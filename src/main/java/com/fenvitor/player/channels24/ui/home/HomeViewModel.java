package com.fenvitor.player.channels24.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The Home screen's own view model; its rows come from SharedViewModel.
 */
public class HomeViewModel extends ViewModel {
}
