/*
 * Lists FAQ entries as expandable rows, pairing each question with the answer at the same index in
 * two fixed in-code arrays. Binding sets both texts and starts the row collapsed. Tapping the row
 * toggles the answer's visibility and swaps the arrow icon to match. The item count is the shorter
 * array's length, so an index is always valid for both arrays.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.QuestionViewHolder;
import com.lorvevia.ergedd.util.AppHelper;

public class FaqAdapter extends RecyclerView.Adapter {
    /**
     * Paired by index with answers, so reordering one array without the other mismatches rows.
     */
    private String[] questions = new String[]{"1.视频打不开怎么办？", "2.视频缓存不了怎么办？", "3.离线视频无法播放", "4.儿歌点点一直闪退怎么办？", "5.离线视频如何删除", "6.缓存的视频不可以移到sd卡/如何更改缓存路径","7.更新后以前缓存的歌曲都不见了","8.为什么播完就会自动缓存"};
    /**
     * The entry at index i is shown under the question at index i.
     */
    private String[] answers = new String[]{"此问题同问题三，打不开的视频可能是离线的视频。\n\n请先尝试将离线的视频全删除，然后重新缓存歌曲。\n\n如果做了以上操作后，离线视频仍然播放不了，请将儿歌点点卸载，然后从市场上重装一个儿歌点点。\n\n如果此回答仍然解决不了你的问题，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "在点点论坛上有家长反应说视频缓存不了，请在主界面连按两次 back， 退出应用后，重新打开app 试试。\n\n如果有遇到此类问题请加我们儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "离线视频播不了，请先尝试将离线的视频全删除，然后重新缓存歌曲。\n\n如果做了以上操作后，离线视频仍然播放不了，请将儿歌点点卸载，然后从市场上重装一个儿歌点点。\n\n为你带来不便，非常抱歉，我们的开发已经在加班加点的改bug了，谢谢你的支持～\n\n如果此回答仍然解决不了你的问题，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "遇到此问题，请先将儿歌点点卸载，然后从市场上安装最新的儿歌点点。\n\n如果此回答仍然解决不了你的问题，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "进入“我的”页面－>点击“我的缓存”－>点击“清理缓存”－>选择要删除的歌曲－>点击删除\n\n如果此回答仍然解决不了你的问题，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "你好，非常抱歉我们现在还没有做相关的处理，后续版本我们会陆续完善。如果现在手机内存不够，请到“我的缓存”页面进行删除操作。\n\n如果此回答仍然解决不了你的问，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "你好，这是之前的一个bug，现在最新版本都已修复好，不会再出现此类问题。如果还有此类问题，请前往市场更新最新版本。\n\n给你带来不便，非常抱歉。\n\n如果此回答仍然解决不了你的问题，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",
            "你好，我们为了避免小朋友重复听曲耗流量，所以做了这样的设置。如果内存不够，可以到“我的缓存”页面进行删除操作。\n\n如果此回答仍然解决不了你的疑惑，请加我们的儿歌点点父母群：儿歌点点－爱小不点（QQ群号：100200300），我们的开发会很乐意为你解答。",};
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        bindFaqItem((QuestionViewHolder) holderIn, position);
    }

    public FaqAdapter(Activity activity) {
        this.activity = activity;
    }

    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(activity, parent);
    }

    public void bindFaqItem(final QuestionViewHolder holder, int position) {
        holder.questionText.setText(questions[position]);
        holder.answerText.setText(answers[position]);
        // A recycled holder starts collapsed, as its layout does.
        holder.answerText.setVisibility(View.GONE);
        // Resets the icon to the collapsed arrow together with the hidden answer.
        holder.questionImage.setBackgroundResource(R.drawable.next_page);

        // Only the last row sets its divider's left margin to 0 dp.
        if(position == getItemCount() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.answerDivider.getLayoutParams();
            layoutParams.leftMargin = AppHelper.dpToPx(activity, 0);
            holder.answerDivider.setLayoutParams(layoutParams);
        }

        holder.answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown reads the current state, so a visible answer becomes GONE and a hidden
                // one becomes VISIBLE.
                holder.answerText.setVisibility(holder.answerText.isShown() ? View.GONE : View.VISIBLE);
                // Read after the toggle, so an expanded answer shows bottom_arrow and a collapsed
                // one shows next_page.
                holder.questionImage.setBackgroundResource(holder.answerText.isShown() ? R.drawable.bottom_arrow : R.drawable.next_page);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Taking the minimum keeps bindFaqItem within bounds if the arrays ever differ in length.
        return Math.min(questions.length, answers.length);
    }
}
