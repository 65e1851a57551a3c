/*
 * Caches the views of a common-question row, looked up once for the adapter: the question text and
 * image, the answer text, an answer layout and a divider.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

public class QuestionViewHolder extends RecyclerView.ViewHolder {
    public TextView questionText;
    public TextView answerText;
    public View answerLayout;
    public ImageView questionImage;
    public View answerDivider;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        questionText = (TextView) itemView.findViewById(R.id.tv_item_common_qusetion);
        answerText = (TextView) itemView.findViewById(R.id.tv_item_common_answer);
        answerLayout = itemView.findViewById(R.id.rlayout_item_commmon_answer);
        questionImage = (ImageView) itemView.findViewById(R.id.img_item_common_question);
        answerDivider = itemView.findViewById(R.id.view_common_answer);
    }

    /**
     * Inflates item_common_question without attaching it; RecyclerView adds the row to the parent
     * itself.
     */
    public QuestionViewHolder(Context context,ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.item_common_question,parent,false));
    }
}
