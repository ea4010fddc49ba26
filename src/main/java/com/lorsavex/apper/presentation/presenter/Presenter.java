package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.presentation.view.View;

/**
 * Abstract class representing a Presenter.
 */
public abstract class Presenter<T extends View> {

    /**
     * Initializes the presenter.
     */
    public abstract void initialize();

    /**
     * Sets the view.
     */
    public abstract void setView(T view);

    /**
     * Resumes the presenter.
     */
    public abstract void resume();

    /**
     * Pauses the presenter.
     */
    public abstract void pause();
}
