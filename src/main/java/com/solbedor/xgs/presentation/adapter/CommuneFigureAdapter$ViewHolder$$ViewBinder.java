/*
 * Fills the five view fields of a CommuneFigureAdapter.ViewHolder from an inflated row, and clears
 * them again. bind looks up each id in the source view, fails if that view is absent, and casts it
 * to the field's declared type. unbind sets the same fields back to null, so the holder no longer
 * refers to the row's views.
 */
package com.solbedor.xgs.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbedor.xgs.R;

public class CommuneFigureAdapter$ViewHolder$$ViewBinder<T extends CommuneFigureAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name only feeds the error text raised when the id is missing or the
        // view has another type. It must match the field it is assigned to.
        target.authorAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.figure_author_avatar, "field 'authorAvatar'"), R.id.figure_author_avatar, "field 'authorAvatar'");
        target.FigureTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.figure_title, "field 'FigureTitle'"), R.id.figure_title, "field 'FigureTitle'");
        target.FigureDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.figure_desc, "field 'FigureDesc'"), R.id.figure_desc, "field 'FigureDesc'");
        target.FigureLikeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.figure_like_count, "field 'FigureLikeCount'"), R.id.figure_like_count, "field 'FigureLikeCount'");
        target.FigureCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.figure_comment_count, "field 'FigureCommentCount'"), R.id.figure_comment_count, "field 'FigureCommentCount'");
    }

    @Override
    public void unbind(T target) {
        target.authorAvatar = null;
        target.FigureTitle = null;
        target.FigureDesc = null;
        target.FigureLikeCount = null;
        target.FigureCommentCount = null;
    }
}
