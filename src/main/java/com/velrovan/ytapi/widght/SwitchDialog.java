/*
 * Shows a full-screen account picker. onCreate inflates the layout, copies the stored accounts
 * from SpUtils1.getAccount into dataList, and binds them to a vertical RecyclerView through an
 * inline MyRecycleAdapter subclass. Tapping a row passes that row's User to the OnSwitchChange
 * callback, tapping add calls onLogin and closes the dialog, and tapping cancel only closes it.
 * The callback is dereferenced without a null check, so addOnSwitchListener has to be called
 * before the user can tap add or a row.
 */
package com.velrovan.ytapi.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovan.ytapi.R;
import com.velrovan.ytapi.mode.User;
import com.velrovan.ytapi.utils.SpUtils1;
import com.gardevik.tin.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SwitchDialog extends Dialog {
    private MyRecycleAdapter adapter;
    private Context mContext;
    /**
     * The adapter and the row click handler share this list, and the handler indexes into it by
     * layout position, so both must see the same list.
     */
    private List<User> dataList = new ArrayList<>();
    private OnSwitchChange onSwitchChange;

    public SwitchDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
    }


    public void addOnSwitchListener(SwitchDialog.OnSwitchChange onSwitchChange) {
        this.onSwitchChange = onSwitchChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch, null);
        setContentView(view);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView add = view.findViewById(R.id.tv_add);
        RecyclerView recycler = view.findViewById(R.id.recycler);

        cancel.setOnClickListener(v -> dismiss());
        add.setOnClickListener(v -> {
            onSwitchChange.onLogin();
            dismiss();
        });
        // The list is filled before the adapter is created, so the first layout already shows
        // every stored account.
        initData();
        initAdapter(recycler);
        // Setting both dimensions to MATCH_PARENT makes the window fill the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void initData() {
        dataList.addAll(SpUtils1.getAccount(mContext));
    }

    private void initAdapter(RecyclerView recycler) {
        adapter = new MyRecycleAdapter<User>(mContext, dataList, R.layout.item_switch_phone) {
            @Override
            public MyViewHolder setViewHolder(View v, int viewType) {
                return new Holder(v);
            }

            @Override
            public void onBindItem(MyViewHolder holder, int position, User data) {
                Holder h = (Holder) holder;
                h.tvNickName.setText(data.getNickName());
                // TextUtils.isEmpty treats null and empty alike, so the album value is passed as
                // the image source whenever head is null or empty.
                GlideUtils.INSTANCE.intoHead(mContext, TextUtils.isEmpty(data.getHead()) ? data.getAlbum() : data.getHead(), h.ivHead);
                // The click callback is replaced on every bind. The position it receives comes
                // from getLayoutPosition, so dataList.get(pos) picks the row currently shown.
                // Unlike add, a row tap does not dismiss the dialog here.
                h.onItemClickListener((pos, v) -> onSwitchChange.onSwitch(dataList.get(pos)));
            }
        };
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public interface OnSwitchChange {
        void onLogin();

        void onSwitch(User user);
    }

    /**
     * Looks up the item_switch_phone views once per holder, so each bind only sets values.
     */
    static class Holder extends MyViewHolder {
        CircleImageView ivHead;
        TextView tvNickName;
        TextView tvSignature;
        ImageView ivSwitch;

        protected Holder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvSignature = itemView.findViewById(R.id.tv_signature);
            ivSwitch = itemView.findViewById(R.id.iv_switch);
        }
    }
}
