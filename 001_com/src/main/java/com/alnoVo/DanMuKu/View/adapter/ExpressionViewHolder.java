/*
 * Holds the image view of one expression cell, kept in the cell's tag by ExpressionGridAdapter.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;

/**
 * 表情页item的ViewHolder
 */
final class ExpressionViewHolder {

    final ExpressionGridAdapter owner;

    ExpressionViewHolder(ExpressionGridAdapter owner) {
        this.owner = owner;
    }

    ImageView expressionView;
}
