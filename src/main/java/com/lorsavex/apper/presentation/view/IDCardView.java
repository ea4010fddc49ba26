/*
 * Reports whether fetching ID card data succeeded, giving either the response or an error message.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.response.IDCardResponse;

public interface IDCardView extends View {
    void onGetIDCardSuccess(IDCardResponse response);

    void onGetIDCardFailed(String errorMessage);
}
