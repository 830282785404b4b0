/*
 * Pop-up that shows one Card's details. The content view is inflated and bound in onCreate, which
 * Dialog runs on the first show, so showCard must be called after show or its widgets are still
 * null. showCard copies each Card value into a widget and loads the face thumbnail, and the close
 * button dismisses the dialog.
 */
package com.solbedor.xgs.presentation.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.Card;
import com.solbedor.xgs.domain.manager.ImageLoader2;
import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.TimeUtil;

public class CardDialog extends Dialog {
    @Bind(R.id.nickNameTv) TextView nickNameTv;
    @Bind(R.id.sexTv) TextView sexTv;
    @Bind(R.id.workTv) TextView workTv;
    @Bind(R.id.descTv) TextView descTv;
    @Bind(R.id.dateTv) TextView dateTv;
    @Bind(R.id.cardNoTv) TextView cardNoTv;
    @Bind(R.id.headIv) ImageView headIv;

    public Context context;
    Card card;
    public CardDialog(Context context) {
        super(context, R.style.cardDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.card_dialog_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.getScreenWidth(context);
    }

    public void showCard(Card c) {
        this.card = c;
        nickNameTv.setText(card.getNickName());
        workTv.setText(card.getOccName());
        // Six leading spaces indent the first line of the description.
        descTv.setText("      " + card.getDesc());
        cardNoTv.setText(card.getCardNo());
        // dateOfIssue must be a numeric string; Integer.parseInt throws NumberFormatException
        // otherwise.
        dateTv.setText(TimeUtil.formatDate(Integer.parseInt(card.getDateOfIssue())));
        // Any gender other than the exact value male, including an empty string, shows the female
        // label.
        sexTv.setText(card.getGender().equals("male") ? "男" : "女");
        ImageLoader2.displayThumbnail(context, card.getUserFace(), headIv);
    }

    @OnClick(R.id.closeBtn)
    public void onCloseClick(View view) {
        dismiss();
    }
}
