/*
 * Feeds the chat ListView from a list of ChatMessage that it shares with the caller: add writes
 * into that same list, so the caller must trigger the redraw. getView reuses row views through a
 * ViewHolder stored in each view's tag. It then restyles every row's bubble for its side, because
 * a recycled row may still carry the other side's layout.
 */
package priberix.com.gps.complaint_view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.ChatMessage;

public class ChatAdapter extends BaseAdapter {

    private final List<ChatMessage> messages;
    private Activity context;

    public ChatAdapter(Activity context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Does not notify observers. The caller must call notifyDataSetChanged, as addMessage in
     * ChatActivity does.
     */
    public void add(ChatMessage message) {
        this.messages.add(message);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }

    @Override
    public ChatMessage getItem(int i) {
        if (messages != null) {
            return messages.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when messages are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ChatMessage chatMessage = getItem(i);

        // Rows are inflated and their child views looked up only on first use; recycled rows get
        // their holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_chat_message, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Styling is reapplied on every bind because a recycled row keeps the layout params and
        // background of whatever message it showed before.
        styleBubble(holder, chatMessage.isMe());

        holder.messageText.setText(chatMessage.getMessage());
        // For this one sender name only the timestamp is shown. Any other sender gets the time,
        // five spaces, then "By - " and the name.
        if (chatMessage.getSendername().equals("MahaMining")) {
            holder.infoText.setText(chatMessage.getDateTime());
        }
        else {
            holder.infoText.setText(chatMessage.getDateTime() + "     By - " + chatMessage.getSendername());
        }

        return view;
    }

    public void clear() {
        messages.clear();
    }

    private void styleBubble(ViewHolder holder, boolean myMessage) {

        // Messages not from the user get the incoming background and are aligned right at every
        // level: bubble, container, text and info line.
        if (!myMessage) {

            holder.bubbleLayout.setBackgroundResource(R.drawable.in_message_bg);

            LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            bubbleParams.gravity = Gravity.RIGHT;
            holder.bubbleLayout.setLayoutParams(bubbleParams);

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // Passing 0 removes the opposite alignment rule, which a recycled row may still hold.
            // Without that, both parent-edge rules would apply at once.
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.contentLayout.setLayoutParams(contentParams);

            LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) holder.messageText.getLayoutParams();
            txtParams.gravity = Gravity.RIGHT;
            holder.messageText.setLayoutParams(txtParams);

            LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) holder.infoText.getLayoutParams();
            dateParams.gravity = Gravity.RIGHT;
            holder.infoText.setLayoutParams(dateParams);
        } else {

            // The user's own messages get the outgoing background and are aligned left.
            holder.bubbleLayout.setBackgroundResource(R.drawable.out_message_bg);

            LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            bubbleParams.gravity = Gravity.LEFT;
            holder.bubbleLayout.setLayoutParams(bubbleParams);

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.contentLayout.setLayoutParams(contentParams);

            LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) holder.messageText.getLayoutParams();
            txtParams.gravity = Gravity.LEFT;
            holder.messageText.setLayoutParams(txtParams);

            LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) holder.infoText.getLayoutParams();
            dateParams.gravity = Gravity.LEFT;
            holder.infoText.setLayoutParams(dateParams);
        }
    }

    /**
     * Caches the four child views of a row so that binding does not repeat findViewById.
     */
    private static class ViewHolder {
        public TextView messageText;
        public TextView infoText;
        public LinearLayout contentLayout;
        public LinearLayout bubbleLayout;
    }

    private ViewHolder createHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.messageText = (TextView) v.findViewById(R.id.txtMessage);
        holder.contentLayout = (LinearLayout) v.findViewById(R.id.content);
        holder.bubbleLayout = (LinearLayout) v.findViewById(R.id.contentWithBackground);
        holder.infoText = (TextView) v.findViewById(R.id.txtInfo);
        return holder;
    }

}
