/*
 * Shows the user's ID card screen: counters, the user code as text and as a CODE_128 barcode, a
 * list of merchants from friend activity, and a scan button for bills. onCreate binds views,
 * creates the presenter, builds the list with an inflated header, shows cached USER_INFO and
 * ID_CARD data from shared preferences, then asks the presenter for fresh data, which comes back
 * through onGetIDCardSuccess. updateHeader writes the counters into the inflated header once it
 * exists, and into the layout's own views before that. A scan result is posted as JSON to the
 * server, and error codes map to dialogs. An event is used to finish the screen when the user logs
 * in on another device.
 */
package com.lorsavex.apper.presentation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.Constants;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.response.IDCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.adapter.FriendActivityAdapter;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;
import com.lorsavex.apper.presentation.dialog.NumberPhoneValidateDialog;
import com.lorsavex.apper.presentation.presenter.IDCardPresenter;
import com.lorsavex.apper.presentation.view.IDCardView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ralrivo.core._model.service.IVnpRestListenner;
import com.ralrivo.core._model.service.VnpRequestMethodType;
import com.ralrivo.core._model.service.VnpRestClient;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class IDCardActivity extends BaseActivity implements FriendActivityAdapter.FriendActivityListener, IDCardView {

    @BindView(R.id.id_card_toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_card_recycler_view)
    EasyRecyclerView recyclerView;

    @BindView(R.id.id_card_header_linear_layout)
    LinearLayout llHeader;
    @BindView(R.id.id_card_number_of_cards_text_view)
    TextView tvNumberOfCards;
    @BindView(R.id.id_card_number_of_visits_text_view)
    TextView tvNumberOfVisits;
    @BindView(R.id.id_card_number_of_transactions_text_view)
    TextView tvNumberOfTransactions;
    @BindView(R.id.id_card_code_image_view)
    ImageView ivCardCode;
    @BindView(R.id.id_card_code_number_text_view)
    TextView tvCardCode;
    private TextView tvHeaderNumberOfCards;
    private TextView tvHeaderNumberOfVisits;
    private TextView tvHeaderNumberOfTransactions;
    private TextView tvHeaderCardCode;

    private ImageView ivHeaderCardCode;

    private FriendActivityAdapter friendActivityAdapter;

    /**
     * Copy of the merchants last received, used to refill the adapter after a clear.
     */
    private List<Merchant> merchantList = new ArrayList<>();

    private IDCardPresenter presenter;

    /**
     * Cached user data. It is loaded from USER_INFO in getData, and onGetIDCardSuccess overwrites
     * its counters.
     */
    private UserInfoResponse userInfoResponse;

    /**
     * Opaque ARGB colours for barcode pixels: BLACK for set modules, WHITE for the rest.
     */
    private final static int WHITE = 0xFFFFFFFF;
    private final static int BLACK = 0xFF000000;

    /**
     * Holds the most recent barcode drawn by updateHeader.
     */
    Bitmap barcodeBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        // Views must be bound before setupToolbar and setupRecyclerView use them. Registration
        // here is paired with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The presenter has to exist before getData, because getData ends with
        // presenter.performIDCard(). The adapter from setupRecyclerView has to exist before
        // getData too, because cached ID_CARD data is pushed into it.
        initPresenter();
        setupToolbar();
        setupRecyclerView();
        getData();
        addAction();
    }

    /**
     * Finds btn_scan in the activity's view hierarchy and gives it a listener that opens the
     * scanner. It is also called from setupRecyclerView and updateHeader; setOnClickListener
     * replaces the previous listener, so each call leaves one.
     */
    private void addAction(){
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(IDCardActivity.class, "setOnClickListener Scan", "Scan");
                Intent intent = new Intent(IDCardActivity.this, ScanBarcodeActivity.class);
                intent.putExtra("TYPE_VIEW", "bill");
                // Request code 0 is the code that onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results that are OK and use request code 0 are handled. Cancelled scans and
        // other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {

            String HYBRID_RESULT = "SCAN_RESULT";
            try {
                // The scanner returns its result as a JSON string under SCAN_RESULT. Missing
                // extras, a missing key or invalid JSON all fall through to the catch block, which
                // shows bill_scan_error.
                JSONObject rs = new JSONObject(data.getExtras().getString(HYBRID_RESULT));
                String url = Constants.ABBY_API_BASE_URL + "scan-qrcode";
                VnpRestClient client = new VnpRestClient(IDCardActivity.this, url);
                // Sends a JSON POST with the bearer token stored under ACCESS_TOKEN. The scanned
                // JSON is sent again as a string in the value field.
                client.addHeader("Accept", "application/vnd.abby.v1+json")
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Authorization", "Bearer " + SharedPrefsUtil.get("ACCESS_TOKEN", ""))
                        .addParameter("value", rs.toString())
                        .setJsonData(true);
                client.execute(VnpRequestMethodType.POST, new IVnpRestListenner() {
                    // The loading dialog is created in onStart and dismissed in onSuccess, so it
                    // is shared between those two callbacks.
                    LoadingLayerDialog loading;



                    @Override
                    public void onStart() {
                        loading = new LoadingLayerDialog(IDCardActivity.this, false, null);
                        loading.show();
                    }

                    @Override
                    public void onSuccessInBackground(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object data) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(int responseCode, String message, String response, Map<String, String> reponseHeaders, Object data) {
                        loading.dismiss();
                        LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", "");
                        LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", responseCode + "");
                        LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", response + "");

                        // Codes from 200 to 300 inclusive count as success and show nothing. For
                        // other codes, 404 shows bill_scan_error and 422 shows
                        // bill_scan_used_error; any other non-zero code, for example 500, shows
                        // bill_scan_ex_error, and 0 shows no dialog.
                        if (200 > responseCode || responseCode > 300) { // Lỗi
                            if (responseCode == 404) {
                                DialogUtil.showErrorDialog(IDCardActivity.this, R.string.bill_scan_error);
                            } else if (responseCode == 422) {
                                DialogUtil.showErrorDialog(IDCardActivity.this, R.string.bill_scan_used_error);
                            } else if (responseCode != 0) {
                                DialogUtil.showErrorDialog(IDCardActivity.this, R.string.bill_scan_ex_error);
                            }
                        }
                    }

                    @Override
                    public void onProcess(long total, long curent) {

                    }
                });

            } catch (Exception e){

                DialogUtil.showErrorDialog(this, R.string.bill_scan_error);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a finished screen no longer receives
        // LoginOnOtherDeviceEvent.
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        presenter = new IDCardPresenter();
        presenter.setView(this);
        // Links the presenter to this IDCardView. Its results come back through
        // onGetIDCardSuccess, onGetIDCardFailed and onOtherDeviceLogin.
        presenter.initialize();
    }

    private void setupToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView() {
        friendActivityAdapter = new FriendActivityAdapter(this);
        friendActivityAdapter.setFriendActivityListener(this);

        recyclerView.setAdapter(friendActivityAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // merchantList is still empty at this point; the real items arrive through
        // onGetIDCardSuccess.
        friendActivityAdapter.addAll(merchantList);

        // The header is built lazily by the adapter. Once setupHeaderView runs, the tvHeader
        // fields become non-null and updateHeader switches to writing into the header.
        friendActivityAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return setupHeaderView(parent);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        addAction();
    }

    /**
     * Inflates the list header, keeps references to its views in fields and wires its own scan
     * button. It then fills the header at once, because onBindView does nothing.
     */
    private View setupHeaderView(ViewGroup viewGroup) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_id_card_header, viewGroup, false);
        tvHeaderNumberOfCards = (TextView) v.findViewById(R.id.id_card_number_of_cards_text_view);
        tvHeaderNumberOfVisits = (TextView) v.findViewById(R.id.id_card_number_of_visits_text_view);
        tvHeaderNumberOfTransactions = (TextView) v.findViewById(R.id.id_card_number_of_transactions_text_view);
        tvHeaderCardCode = (TextView) v.findViewById(R.id.id_card_code_number_text_view);
        ivHeaderCardCode = (ImageView) v.findViewById(R.id.id_card_code_image_view);
        // If the header layout has no btn_scan, the exception is swallowed and the header is shown
        // without a scan listener.
        try {
            v.findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log(IDCardActivity.class, "setOnClickListener Scan", "Scan");
                    Intent intent = new Intent(IDCardActivity.this, ScanBarcodeActivity.class);
                    intent.putExtra("TYPE_VIEW", "bill");
                    startActivityForResult(intent, 0);
                }
            });
        }catch (Exception e){

        }
        updateHeader();
        return v;
    }

    /**
     * Shows cached data first so the screen is filled before the network answers. The USER_INFO
     * load must come before the ID_CARD load, because onGetIDCardSuccess writes into
     * userInfoResponse.
     */
    private void getData() {
        Gson gson = new Gson();

        String userInfoStr = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoResponse = gson.fromJson(userInfoStr, UserInfoResponse.class);
            updateHeader();
        }

        String idCard = SharedPrefsUtil.get("ID_CARD", "");
        if (!TextUtils.isEmpty(idCard)) {
            IDCardResponse idCardResponse = gson.fromJson(idCard, IDCardResponse.class);
            onGetIDCardSuccess(idCardResponse);
        }

        // Asks for fresh ID card data. The result goes through the same onGetIDCardSuccess path as
        // the cached copy.
        presenter.performIDCard();
    }

    /**
     * Does nothing until userInfoResponse is loaded. tvHeaderNumberOfCards is used as a sign that
     * the inflated header exists: while it is null, the values go to the layout's own bound views
     * instead.
     */
    private void updateHeader() {
        if (userInfoResponse != null) {
            if(tvHeaderNumberOfCards != null){
                tvHeaderNumberOfCards.setText(String.valueOf(userInfoResponse.merchantCount));
                tvHeaderNumberOfVisits.setText(String.valueOf(userInfoResponse.transactionCount));
                tvHeaderNumberOfTransactions.setText(String.valueOf(userInfoResponse.rewardCount));
                tvHeaderCardCode.setText(String.valueOf(userInfoResponse.code));
                try {
                    // Draws the user code as an 800x400 CODE_128 barcode. A WriterException is
                    // only printed, so the text still shows without an image. A null code yields a
                    // null bitmap, which clears the image.
                    barcodeBitmap = encodeAsBitmap(userInfoResponse.code, BarcodeFormat.CODE_128, 800, 400);
                    ivHeaderCardCode.setImageBitmap(barcodeBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }else{
                tvNumberOfCards.setText(String.valueOf(userInfoResponse.merchantCount));
                tvNumberOfVisits.setText(String.valueOf(userInfoResponse.transactionCount));
                tvNumberOfTransactions.setText(String.valueOf(userInfoResponse.rewardCount));
                tvCardCode.setText(String.valueOf(userInfoResponse.code));
                try {
                    barcodeBitmap = encodeAsBitmap(userInfoResponse.code, BarcodeFormat.CODE_128, 800, 400);
                    ivCardCode.setImageBitmap(barcodeBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            // Wires the scan button again after each header update.
            addAction();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFriendActivityClicked(Merchant merchant, int position) {
        Util.fabricTrackEvent("ID_Muốn xem chi tiết merchants", "Mã ID", "24", "Click vào khu icon thương hiệu");
        Intent merchantDetailIntent = new Intent(IDCardActivity.this, MerchantDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MERCHANT_EXTRA_KEY", merchant);
        merchantDetailIntent.putExtras(bundle);
        IDCardActivity.this.startActivity(merchantDetailIntent);
    }

    /**
     * Ignores a response whose friendActivities is null. Otherwise it expects userInfoResponse to
     * be loaded already, because it copies the three counters into it and saves it back under
     * USER_INFO using toString().
     */
    @Override
    public void onGetIDCardSuccess(IDCardResponse idCardResponse) {
        if (idCardResponse.friendActivities != null) {
            merchantList.clear();
            merchantList.addAll(idCardResponse.friendActivities);
            userInfoResponse.merchantCount = idCardResponse.merchantCount;
            userInfoResponse.transactionCount = idCardResponse.transactionCount;
            userInfoResponse.rewardCount = idCardResponse.rewardCount;
            SharedPrefsUtil.put("USER_INFO", userInfoResponse.toString());
            // The adapter is cleared and refilled from merchantList, so the rows always match the
            // latest response.
            friendActivityAdapter.clear();
            friendActivityAdapter.addAll(merchantList);

            // The layout's own header block is shown only while the list is empty. For example,
            // three merchants hide it, and zero merchants show it.
            if (merchantList.size() > 0) {
                llHeader.setVisibility(View.GONE);
            } else {
                llHeader.setVisibility(View.VISIBLE);
            }

            updateHeader();
        }
    }

    @Override
    public void onGetIDCardFailed(String errorString) {
    }

    /**
     * Returns null for null contents or for an unsupported format, and lets a WriterException from
     * encoding reach the caller. It adds a CHARACTER_SET hint only when guessAppropriateEncoding
     * finds a character above 0xFF.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap size is taken from the matrix that was returned, not from the requested width
        // and height.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row. With width 800, the module at x=5, y=2 goes to index
            // 2*800+5 = 1605.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns UTF-8 as soon as any character is above 0xFF, and otherwise returns null, which
     * means no hint. For example, "ABC123" gives null and a string containing 'ệ' (0x1EC7) gives
     * UTF-8.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    @Override
    public void onOtherDeviceLogin() {
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        // Closes this screen when any sender reports a login on another device.
        finish();
    }
}
