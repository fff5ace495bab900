/*
 * Gets a name and a code through startActivity's extras: the name becomes the title, and the code
 * keys both presenter requests made in initData. The presenter is attached to this view in
 * initView and detached in onDestroy. Its answers arrive through setMData and setKData, which
 * format them into the two text views, while onError and onNetWorkError show toasts.
 */
package com.dalbetra.klinechart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalbetra.klinechart.request.base.KBaseObjectBean;
import com.dalbetra.klinechart.request.bean.KBean;
import com.dalbetra.klinechart.request.bean.MTickersBean;
import com.dalbetra.klinechart.request.chart.MChartConcart;
import com.dalbetra.klinechart.request.chart.MChartPersenter;
import com.velrovan.qq.R;
import com.velrovan.ytapi.base.BaseViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * K-line detail of one instrument: its ticker and its daily bars. The bars are listed as text in
 * place of a drawn candle chart.
 */
public class KChartDetailsActivity extends BaseViewActivity implements MChartConcart.view {
    private final MChartPersenter persenter = new MChartPersenter();
    private TextView tvTicker;
    private TextView tvBars;

    /**
     * Both values travel as String extras under "name" and "code"; a missing one is read back as
     * null.
     */
    public static void startActivity(Activity activity, String name, String code) {
        Intent intent = new Intent(activity, KChartDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_k_chart_details;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_s)).setText(getIntent().getStringExtra("name"));
        tvTicker = findViewById(R.id.tv_ticker);
        tvBars = findViewById(R.id.tv_bars);
        persenter.attachView(this);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        persenter.getMData(code);
        persenter.getKData("1d", code);
    }

    @Override
    public void setMData(MTickersBean bean) {
        // Locale.CHINA fixes the decimal point. %+.2f%% always prints the sign, so zf 1.5 shows as
        // +1.50% and -0.3 as -0.30%.
        tvTicker.setText(String.format(Locale.CHINA, "%s  最新 %.2f  涨跌 %+.2f%%\n开 %.2f  高 %.2f  低 %.2f  量 %.0f",
                bean.getInstrument_id(), bean.getLast(), bean.getZf(), bean.getOpen(), bean.getHigh(), bean.getLow(), bean.getVolume()));
    }

    @Override
    public void setKData(KBean kbean) {
        // Each bar's time is taken as epoch milliseconds and shown in the device's time zone.
        // There is one line per bar in list order, and an empty list leaves the text empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        StringBuilder builder = new StringBuilder();
        for (KBean.Bar bar : kbean.getData()) {
            builder.append(String.format(Locale.CHINA, "%s  开 %.2f  高 %.2f  低 %.2f  收 %.2f  量 %.0f\n", format.format(new Date(bar.getTime())),
                    bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(), bar.getVolume()));
        }
        tvBars.setText(builder);
    }

    @Override
    public void onError(KBaseObjectBean jsonObjectBean) {
        showToast(jsonObjectBean.getMessage());
    }

    @Override
    public void onNetWorkError() {
        showToast("网络连接失败");
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView made in initView, while the activity's views still exist.
        persenter.detachView();
        super.onDestroy();
    }
}
