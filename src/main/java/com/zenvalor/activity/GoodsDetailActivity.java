/*
 * Shows one product's details and lets the user add it to the cart. createView reads the id, image
 * path and points flag from the launching intent, sizes the image slider and fires one POST for
 * the details. The response goes to initData, which fills the price, name, stock, slider images
 * and HTML body and keeps the bean in mGoodsDetBean. The quantity buttons clamp the number between
 * 1 and the stock that handleStock parses. addCart builds a CartBean from the stored bean and
 * saves it on a background task, so adding only works once the details have arrived.
 */
package com.zenvalor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.velnerix.sdk.http.HttpCallBack;
import com.velnerix.sdk.task.BaseAsyTask;
import com.velnerix.sdk.utils.FileUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenvalor.Globe;
import com.zenvalor.R;
import com.zenvalor.bean.CartBean;
import com.zenvalor.bean.GoodsDetailBean;
import com.zenvalor.bean.GoodsItemBean;
import com.zenvalor.model.GoodsDetailModel;
import com.zenvalor.model.impl.CartModelImpl;
import com.zenvalor.model.impl.GoodsDetailModelImpl;
import com.zenvalor.utils.Utils;

import java.util.List;

/**
 * 商品显示详情界面
 */
public class GoodsDetailActivity extends BaseApiActivity implements View.OnClickListener {
    private SliderLayout mDemoSlider;
    private String mId;
    private GoodsDetailBean mGoodsDetBean;
    private EditText mEtPhone;
    private EditText mEtPwd;
    private EditText mEtRePwd;
    private EditText mEtCheckCode;
    private TextView mTvDesc;
    private TextView mTvPrice;
    private TextView mTvPriceOld;
    private TextView mTvStock;
    private WebView mWbDetail;
    private TextView mTvNum;
    /**
     * Stock count parsed by handleStock and used as the upper bound for the quantity; it stays 0
     * until a numeric stock arrives.
     */
    private float mMaxStoreNum;
    private TextView mTvAddCart;
    private String mPath;
    /**
     * True when the product is bought with points: the price shows the grade value, the old price
     * stays hidden and the cart entry carries grade instead of cash prices.
     */
    private boolean mIsGrade;

    @Override
    protected void createRootView() {
        setContentView(R.layout.activity_goods_detail);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void createView(Bundle savedInstanceState) {
        setTitleText("商品详情");
        // The id is required for the detail request; the path is only passed on to the cart entry,
        // and grade falls back to cash mode when the extra is absent.
        mId = getIntent().getStringExtra("id");
        mPath = getIntent().getStringExtra("path");
        mIsGrade = getIntent().getBooleanExtra("grade", false);

        mWbDetail = (WebView) findViewById(R.id.wb_detail);
        mTvDesc = (TextView) findViewById(R.id.tv_goods_des);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceOld = (TextView) findViewById(R.id.tv_price_real);
        mTvStock = (TextView) findViewById(R.id.tv_stock);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvAddCart = (TextView) findViewById(R.id.tv_add_cart);

        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDemoSlider.getLayoutParams();
        layoutParams.height = width;
        mDemoSlider.setLayoutParams(layoutParams);
        WebSettings ws = mWbDetail.getSettings();
        //适应内容宽度
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mTvAddCart.setOnClickListener(this);
        findViewById(R.id.tv_cart).setOnClickListener(this);
        findViewById(R.id.tv_image_detail).setOnClickListener(this);
        findViewById(R.id.tv_reduce).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        /*******轮播图******/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Globe.SCREEN_WIDTH);
        // These fresh params replace the ones set from the display width above, so the slider ends
        // up full width and Globe.SCREEN_WIDTH tall.
        mDemoSlider.setLayoutParams(params);

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // The slider waits 4000 ms between slides.
        mDemoSlider.setDuration(4000);
        if (mIsGrade) {
            // INVISIBLE rather than GONE, so the hidden old-price view still keeps its space in
            // the layout.
            mTvPriceOld.setVisibility(View.INVISIBLE);
        }
        getGoodsDetailTask();

        // A missing path only warns: the details still load, but the cart entry gets an empty or
        // null image path.
        if (TextUtils.isEmpty(mPath)) {
            showToast("无法获取到图片路径");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_image_detail:
                goImageDetailAct();
                break;
            case R.id.tv_reduce:
                reduceNum();
                break;
            case R.id.tv_add:
                addNum();
                break;
            case R.id.tv_cart:
                goCartAct();
                break;
            case R.id.tv_add_cart:
                addCart();
                break;
        }
    }

    private void reduceNum() {
        changeEditValueByUnit(mTvNum, 1, false);
    }

    private void addNum() {
        changeEditValueByUnit(mTvNum, 1, true);
    }

    private void goImageDetailAct() {
    }

    private void goCartAct() {
        // The cart button only closes this screen through finishActRight2Left instead of starting
        // another activity.
        finishActRight2Left();
    }

    private void getGoodsDetailTask() {
        // Without an id no request is sent, so the slider, prices and mGoodsDetBean stay empty and
        // the add-to-cart button does nothing.
        if (TextUtils.isEmpty(mId)) {
            showToast("无法获取详情");
            return;
        }
        GoodsDetailModelImpl goodsDetailModelImpl = new GoodsDetailModelImpl();
        String url = goodsDetailModelImpl.getGoodsDetailUrl();
        RequestParams params = goodsDetailModelImpl.getGoodsDetailParams(mId);
        sendPost(url, params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // handleReturnValue parses the body into GoodsDetailModel and hands it to success;
                // the detail bean is that model's data payload.
                handleReturnValue(responseInfo.result, GoodsDetailModel.class, new ReturnValueSuccessListener<GoodsDetailModel>() {
                    @Override
                    void success(GoodsDetailModel t) {
                        initData(t.getData());
                    }
                });
            }
        });
    }

    private void initData(GoodsDetailBean data) {
        if (mIsGrade) {
            // Points mode shows the grade value, so grade 500 gives "积分 500"; cash mode shows
            // new_price after the yuan sign.
            mTvPrice.setText("积分 " + data.getGrade());
        } else {
            mTvPrice.setText("￥ " + data.getNew_price());
        }
        mTvDesc.setText(data.getName());
        // In points mode the old cash price stays hidden, as createView left it.
        if (!mIsGrade) {
            handleOldPrice(mTvPriceOld, data.getOld_price());
        }
        handleStock(data);
        addImageUrl(data.getResult_list());
        // Stored only after the views are filled; from this point addCart can build a cart entry.
        mGoodsDetBean = data;
        // The detail field is HTML markup loaded with a null base URL, so any images or links
        // inside it need absolute URLs to resolve.
        mWbDetail.loadDataWithBaseURL(null, data.getDetail(), "text/html", "utf-8", null);
    }


    private void handleStock(GoodsDetailBean goodsBean) {
        // Stock arrives as a string and is shown as it is; only a positive number enables adding.
        // For "12" the maximum becomes 12 and the add button shows, while "0", "-1" or a
        // non-number hide it.
        String store_number = goodsBean.getStore_number();
        mTvStock.setText("存货 " + store_number + "件");
        if (Utils.isDecimals(store_number)) {
            mMaxStoreNum = Float.parseFloat(store_number);
            if (mMaxStoreNum <= 0) {
                mTvAddCart.setVisibility(View.INVISIBLE);
            } else {
                mTvAddCart.setVisibility(View.VISIBLE);
            }
        } else {
            mTvAddCart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For an empty price the view is cleared and hidden. A positive number such as "99" shows "￥
     * 99", zero or a negative clears and hides it, and any other text is written but kept
     * invisible.
     */
    private void handleOldPrice(TextView tv, String price) {
        if (TextUtils.isEmpty(price)) {
            tv.setText("");
            tv.setVisibility(View.INVISIBLE);
        } else {
            if (Utils.isDecimals(price)) {
                if (Float.parseFloat(price) > 0) {
                    tv.setText("￥ " + price);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setText("");
                    tv.setVisibility(View.INVISIBLE);
                }
            } else {
                tv.setText(price);
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void addImageUrl(List<GoodsItemBean> url) {
        // Clearing first keeps a repeated load from stacking duplicate slides.
        mDemoSlider.removeAllSliders();
        for (GoodsItemBean bean : url) {
            TextSliderView textSliderView = new TextSliderView(this);
            // Each image URL is a fixed download prefix followed by the item's store_path; the Fit
            // scale type fits the whole picture inside the slider.
            textSliderView
                    .image("http://admin.shop.example/resource/download" + bean.getStore_path())
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            mDemoSlider.addSlider(textSliderView);
        }
    }

    private void addCart() {
        // Taps made before the details arrive are ignored.
        if (mGoodsDetBean != null) {
            // The user name that LoginActivity stores on success marks a logged-in user; without
            // it goLoginAct is called and nothing is added.
            String userName = FileUtils.getSharedPreferencesValue(this, "userName");
            if (TextUtils.isEmpty(userName)) {
                goLoginAct();
            } else {
                // The count is read from the shown text, which the quantity buttons keep between 1
                // and the stock.
                String count = textView2String(mTvNum);
                CartBean cart = new CartBean();
                cart.setName(mGoodsDetBean.getName());
                cart.setPk_id(mGoodsDetBean.getPk_id());
                cart.setStore_number(mGoodsDetBean.getStore_number());
                cart.setStore_path(mPath);
                cart.setCount(count);
                cart.setUserName(userName);
                // Only the fields of the current mode are copied, so a points entry has no cash
                // prices and a cash entry has no grade.
                if (mIsGrade) {
                    cart.setGrade(mGoodsDetBean.getGrade());
                } else {
                    cart.setNew_price(mGoodsDetBean.getNew_price());
                    cart.setOld_price(mGoodsDetBean.getOld_price());
                    cart.setDiscount(mGoodsDetBean.getDiscount());
                }
                // The save runs in doInBackground, off the UI thread; onPostExecute shows a
                // success or failure toast based on the boolean that add2Cart returns.
                new BaseAsyTask<CartBean, Boolean>(this, false) {
                    @Override
                    protected Boolean doInBackground(CartBean... params) {
                        CartModelImpl cartModel = new CartModelImpl();
                        boolean add2Cart = cartModel.add2Cart(GoodsDetailActivity.this, params[0]);
                        return add2Cart;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                            showToast("添加成功");
                        } else {
                            showToast("添加失败");
                        }
                    }
                }.executeProxy(cart);
            }
        }
    }

    /***
     * 改变TextView中的值,按照一定的单位改变,范围限制在1到库存数之间
     *
     * @param tvNum   TextView
     * @param unit    改变的值
     * @param isAdd   true为增加,false为减少
     * @return 文本是否为数字
     */
    public boolean changeEditValueByUnit(TextView tvNum, float unit, boolean isAdd) {
        // Returns false and leaves the text untouched when the text is not a number.
        boolean ret = false;
        String currentValue = tvNum.getText().toString().trim();
        if (Utils.isDecimals(currentValue)) {
            ret = true;
            int needValue = Integer.parseInt(currentValue);
            if (isAdd) {
                needValue += unit;
            } else {
                needValue -= unit;
            }
            // The floor is applied first and the cap last. With stock 5 and value 5, adding gives
            // 6, which is capped to 5; with value 1, reducing gives 0, which is raised to 1. When
            // the stock is below 1 the cap wins, so stock 0 yields 0.
            if (needValue <= 1) {
                needValue = 1;
            }
            if (needValue >= mMaxStoreNum) {
                // A fractional stock is truncated, so a stock of 4.5 caps the count at 4.
                needValue = (int) mMaxStoreNum;
            }
            tvNum.setText(String.valueOf(needValue));
        }
        return ret;
    }
}
