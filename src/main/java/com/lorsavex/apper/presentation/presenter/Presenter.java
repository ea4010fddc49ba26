package com.lorsavex.apper.presentation.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.response.ErrorResponse;
import com.lorsavex.apper.presentation.view.View;

import java.io.IOException;

import retrofit2.Response;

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

    /**
     * Reads the error body as an ErrorResponse, as IntroPresenter does. A missing body or message
     * gives the generic error message.
     */
    protected static String getErrorMessage(Response<?> response) {
        TypeAdapter<ErrorResponse> adapter = new Gson().getAdapter(ErrorResponse.class);
        try {
            if (response.errorBody() != null) {
                ErrorResponse error = adapter.fromJson(response.errorBody().string());
                if (error != null && !TextUtils.isEmpty(error.message))
                    return Util.normalizeString(error.message);
            }
        } catch (IOException e) {
            // falls back to the generic message
        }
        return App.getContext().getString(R.string.error_message);
    }
}
