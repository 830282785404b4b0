/*
 * Text field that opens a friend picker when the user types a single "@" and then inserts the
 * picked friends as @-mentions. A text watcher calls openFriendPicker, which posts an event and
 * starts AtFriendActivity. The field is registered on the event bus only while it is attached to a
 * window, and the picked list arrives through onEvent as Friend objects under code 14. Each friend
 * is recorded through LocalDataStore and then inserted at the caret.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.AttributeSet;

import com.solbedor.xgs.data.db.entity.AtUser;
import com.solbedor.xgs.data.db.entity.Friend;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.presentation.listener.SimpleTextWatcher;
import com.solbedor.xgs.presentation.ui.AtFriendActivity;
import com.solbedor.xgs.widget.BaseEditText;

import java.util.List;

public class AtEditText extends BaseEditText
{

	public AtEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initListeners();
	}

	public AtEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initListeners();
	}

	public AtEditText(Context context)
	{
		super(context);
		this.initListeners();
	}

	boolean openAt = true;

	public void setOpenAt(boolean op)
	{
		this.openAt = op;
	}

	private void initListeners()
	{
		this.addWatcher();
	}

	private void addWatcher() {
		this.addTextChangedListener(new SimpleTextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// count == 1 limits this to one newly inserted character, so pasting text that
				// contains "@" does not open the picker; openAt set to false turns the picker off.
				if(openAt && count == 1)
				{
					String at = "@";
					if(at.equals(s.toString().substring(start, start + 1)))
					{
						openFriendPicker();
					}
				}

			}
		});
	}

	public void onEvent(final BusEvent event)
	{
		if (event.code == 14)
		{
			// For code 14 the payload must be a List of Friend; saving runs before inserting, so
			// every friend is recorded even when the text is edited afterwards.
			List<Friend> users = (List<Friend>) event.payload;
			saveAtUsers(users);
			insertAtMentions(users);
		}
	}

	private void insertAtMentions(List<Friend> users) {
		Editable input = this.getEditableText();
		for(int i=0; i<users.size(); i++)
		{
			Friend user = users.get(i);
			// The caret moves past each insert, so reading it again for every friend places each
			// mention after the previous one. Example: text "hi @" with the caret at 4 and friends
			// A and B gives "hi @A ", caret 6, then "hi @A @B ".
			int index = this.getSelectionStart();
			if (i == 0)
			{
				if(input.length() == 0)
				{
					input.insert(index, "@" + user.getNickname() + " ");
				}
				else
				{
					// If "@" already sits before the caret, it was the one typed to open the
					// picker, so only the name is added.
					if(index == 0 || !this.getText().toString().substring(index - 1, index).equals("@"))
					{
						input.insert(index, "@" + user.getNickname() + " ");
					}
					else
					{
						input.insert(index, user.getNickname() + " ");
					}
				}
			}
			else
			{
				input.insert(index, "@" + user.getNickname() + " ");
			}
		}
	}

	private void saveAtUsers(List<Friend> users)
	{
		for(Friend usr : users)
		{
			AtUser atUser = new AtUser();
			atUser.setTime(System.currentTimeMillis());
			atUser.setUserHead(usr.getUser_head());
			atUser.setUserId(usr.getUser_id());
			atUser.setUserName(usr.getNickname());
			// When no show name is set, the nickname is used instead.
			atUser.setShowName(usr.getShow_name() == null ? usr.getNickname() : usr.getShow_name());
			LocalDataStore.saveAtUser(atUser);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusHelper.unregister(this);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Registering here and unregistering in onDetachedFromWindow means picker results reach
		// only fields that are currently on screen.
		EventBusHelper.register(this);
	}

	final void openFriendPicker()
	{
		EventSender.postEvent36();
		Intent intent = new Intent(getContext(), AtFriendActivity.class);
		this.getContext().startActivity(intent);
	}



}
