/*
 * Turns post text with inline markup into a clickable spannable: bracketed emoji names become
 * images, and #topic# runs, web links and [AT userId=...] mentions become click spans. The show
 * and set methods start a new spans list, let the collector methods record SpanInfo entries (type
 * 1 emoji, 2 topic, 3 link, 4 mention) with offsets into the text, and then buildSpannable
 * attaches one span per entry to that same text. onTouchEvent maps a touch to a text offset and
 * offers it to the link, mention and topic click handlers in that order.
 */
package com.solbedor.xgs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solbedor.xgs.util.DensityUtil;
import com.solbedor.xgs.util.EmojiStore;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.TextUtil;
import com.solbedor.xgs.widget.BaseRichTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicContentTextView extends BaseRichTextView {

	/**
	 * Matches square brackets with up to three characters between them, such as [ab].
	 */
	private static final Pattern emotionPattern = Pattern.compile("\\[.?.?.?\\]");
	private static final Pattern topicPattern = Pattern.compile("#.*?#");
	private static final Pattern linkPattern = Pattern
			.compile("([hH][tT][tT][pP][sS]?)://[a-zA-Z0-9\\-_]+(\\.[a-zA-Z0-9\\-_]+)+([a-zA-Z0-9_\\-\\.,@?^=%&amp;:/~\\+#]*[a-zA-Z0-9_\\-@?^=%&amp;/~\\+#])?");
	/**
	 * Matches a whole mention tag, from [AT userId=...] through the closing [/AT].
	 */
	private static final Pattern atPattern = Pattern.compile("\\[AT userId=.*?\\]@.*?\\[/AT\\]");

	/** 笑脸的尺寸 */
	private int emotionSize = 20;

	/** 一个保存span信息的引用 */
	private ArrayList<SpanInfo> spans = null;

	/**
	 * When true, links get a LinkClickSpan, and when false a TopicClickSpan; only showLinkedText
	 * sets it to false, and nothing here sets it back.
	 */
	private boolean linkOpensDirect = true;
	// set by a movement method when a link took the touch
	public boolean linkHit;

	public TopicContentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEmotionSize(context);
	}

	public TopicContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEmotionSize(context);
	}

	public TopicContentTextView(Context context) {
		super(context);
		initEmotionSize(context);
	}

	/**
	 * 25 dp in pixels, used as the first scale size for emoji bitmaps.
	 */
	private void initEmotionSize(Context context) {
		int paddingWidth = DensityUtil.dipToPx(context, 25);
		emotionSize = paddingWidth;
	}

	/**
	 * Bracket tokens containing T are skipped, which keeps tags such as [/AT] from counting as
	 * emoji.
	 */
	public boolean hasEmotion(CharSequence source){
		Matcher matcher = emotionPattern.matcher(source);
		while (matcher.find()) {
			if(!matcher.group().contains("T")){
				return true;
			}
		}
		return false;
	}

	private boolean containsLink(CharSequence source){
		Matcher matcher = linkPattern.matcher(source);
		if(matcher.find()){
			return true;
		}
		return false;
	}
	
	/**
	 * String.replace is literal, so [U], [/U], [T] and [/T] are removed or turned into # as whole
	 * tags; a run like [T]name[/T] becomes #name#, which topicPattern then matches.
	 */
	private static String cleanContent(String content) {
		// 处理U开头的文字
		String regex = "[U]";
		String replace = "";
		content = content.replace(regex, replace);

		regex = "[/U]";
		replace = "";
		content = content.replace(regex, replace);

		// 处理T#开头和#结尾的文字
		regex = "[T]";
		replace = "#";
		content = content.replace(regex, replace);

		regex = "[/T]";
		replace = "#";
		content = content.replace(regex, replace);
		
		content = TextUtil.toHalfWidth(content);
		
		return content;
	}

	private static String removeAtTags(String content) {
		content = content.replaceAll("\\[AT userId=.*?\\]", "");
		content = content.replaceAll("\\[/AT\\]", "");
		return content;
	}

	/**
	 * Returns plain display text with no spans: null gives an empty string, the tags are cleaned
	 * and the mention tags are stripped.
	 */
	public static String formatContent(String content) {
		if (content == null) {
			return "";
		}
		content = cleanContent(content);
		content = removeAtTags(content);
		return content;
	}


	/**
	 * 判断是否含有话题
	 */
	public boolean hasTopic(CharSequence source) {
		// Each match starts and ends with #, so the first match returns true.
		Matcher matcher = topicPattern.matcher(source);
		while (matcher.find()) {
			if (matcher.group().contains("#"))
				return true;
		}
		return false;
	}

	private void setAtSpanText(CharSequence source) {
		Matcher matcher = atPattern.matcher(source);
		while (matcher.find()) {
			String content = matcher.group();
			SpanInfo spanInfo = new SpanInfo(this);
			// For [AT userId=42]@abc[/AT] this yields userId 42 and text @abc, while start and end
			// still cover the whole tag in the source.
			String userId = content.substring(content.indexOf("userId="), content.indexOf("]", content.indexOf("userId=")));
			userId = userId.replace("userId=", "").trim();
			content = removeAtTags(content);
			spanInfo.type = 4;
			spanInfo.text = content;
			spanInfo.userId = userId;
			spanInfo.start = matcher.start();
			spanInfo.end = matcher.end();
			spans.add(spanInfo);
		}
	}

	private void setEmotionSpanText(CharSequence source) {
		Matcher matcher = emotionPattern.matcher(source);
		while (matcher.find()) {
			String content = matcher.group();
			if(!content.contains("T")){
				if (EmojiStore.getInstance().nameToResId.get(content) != null) {
					SpanInfo spanInfo = new SpanInfo(this);
					spanInfo.text = content;
					spanInfo.start = matcher.start();
					spanInfo.end = matcher.end();
					spanInfo.type = 1;
					spans.add(spanInfo);
				}
			}
		}
	}

	/**
	 * Only emoji are handled, and the text is not passed through cleanContent.
	 */
	public void showEmotionText(String text) {
		spans = new ArrayList<>();
		if (hasEmotion(text)) {
			setEmotionSpanText(text);
		}
		setText(buildSpannable(text));
	}

	/**
	 * Cleans the text and marks emoji and links, but adds no topic or mention spans; it also makes
	 * this and later link spans TopicClickSpan.
	 */
	public void showLinkedText(String text) {
		text = cleanContent(text);
		linkOpensDirect = false;
		spans = new ArrayList<>();
		if (hasEmotion(text)) {
			setEmotionSpanText(text);
		}
		setLinkSpanText(text);
		setText(buildSpannable(text));
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
	}

	/**
	 * 根据content进行相关的处理，设置处理后的span text
	 */
	public void setSpanText(String text) {
		// Empty input clears the view and leaves the previous spans list in place.
		if(StringUtil.isEmpty(text)) {
			setText("");
			return;
		}
		spans = new ArrayList<>();
		// Cleaning comes before collecting because each recorded offset refers to the cleaned
		// string that buildSpannable receives.
		text = cleanContent(text);
		setAtSpanText(text);

		if (hasTopic(text)) {
			setTopicSpanText(text);
		}
		if(containsLink(text)){
			setLinkSpanText(text);
		}
		if (hasEmotion(text)) {
			setEmotionSpanText(text);
		}
		setText(buildSpannable(text));
	}

	private SpannableString buildSpannable(String text) {
		SpannableString spanString = new SpannableString(text);
		// Before any collector has run, spans is null and the plain text is returned without
		// spans.
		if(spans == null) {
			return spanString;
		}
		try {
			for (int i = 0; i < spans.size(); i++) {
				SpanInfo spanInfo = spans.get(i);
				String content = spanInfo.text;
				int start = spanInfo.start;
				int end = spanInfo.end;
				if (spanInfo.type == 1) {
					// Only names found in the EmojiStore map are recorded as type 1, so this
					// lookup has a value.
					int id = EmojiStore.getInstance().nameToResId.get(content);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);

					int newSize = emotionSize;
					bitmap = Bitmap.createScaledBitmap(bitmap, newSize, newSize, true);

					Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
					if(fontMetrics != null) {
						// The emoji ends as a square as tall as the font's line, e.g. top -20.4
						// and bottom 5.3 give ceil(25.7) = 26 px.
						int fontSize = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
						bitmap = Bitmap.createScaledBitmap(bitmap, fontSize, fontSize, true);
					}
					
					EmotionSpan span = new EmotionSpan(this, getContext(), bitmap);
					spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (spanInfo.type == 2) {
					TopicClickSpan tcSpan = new TopicClickSpan(this, spanInfo);
					spanString.setSpan(tcSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// A movement method is set whenever a click span is added, so the TextView
					// passes touches to the spans.
					setMovementMethod(LinkMovementMethod.getInstance());
				} else if (spanInfo.type == 3) {
					if (!linkOpensDirect) {
						TopicClickSpan tcSpan = new TopicClickSpan(this, spanInfo);
						spanString.setSpan(tcSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						LinkClickSpan lcSpan = new LinkClickSpan(this, content);
						spanString.setSpan(lcSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					setMovementMethod(LinkMovementMethod.getInstance());
				}else if(spanInfo.type == 4){
					AtClickSpan acSpan = new AtClickSpan(this, spanInfo);
					spanString.setSpan(acSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {

		}
		// An ArrayIndexOutOfBoundsException ends the loop early, and the spans added before it
		// stay in the returned string.
		return spanString;
	}

	private void setTopicSpanText(CharSequence source) {
		Matcher matcher = topicPattern.matcher(source.toString());
		while (matcher.find()) {
			String content = matcher.group();
			if (content.contains("#")) {
				// 除去 [# #]符号
				content = content.replace("#", "");
				SpanInfo spanInfo = new SpanInfo(this);
				spanInfo.text = content;
				spanInfo.start = matcher.start();
				// The span still covers both # characters, even though the stored text has them
				// removed.
				spanInfo.end = matcher.end();
				spanInfo.type = 2;
				spans.add(spanInfo);
			}
		}
	}

	private void setLinkSpanText(CharSequence source) {
		String string = source.toString();
		// Offsets come from the half-width copy and are applied to the text that is given to
		// buildSpannable.
		string = TextUtil.toHalfWidth(string);
		Matcher matcher = linkPattern.matcher(string);
		while (matcher.find()) {
			String content = matcher.group();
			SpanInfo spanInfo = new SpanInfo(this);
			spanInfo.text = content;
			spanInfo.start = matcher.start();
			spanInfo.end = matcher.end();
			spanInfo.type = 3;
			spans.add(spanInfo);
		}
	}

	public void clearText() {
		setText("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Touch coordinates are moved into layout space by removing the padding and adding the
			// scroll before line and offset are looked up.
			x -= getTotalPaddingLeft();
			y -= getTotalPaddingTop();

			x += getScrollX();
			y += getScrollY();

			Layout layout = getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A touch to the right of the line's last character is not consumed, so the empty
			// space after a short line does not hit the span at its end.
			if (layout.getLineRight(line) < x) {
				return false;
			} else {
				if (getText() instanceof Spannable) {
					Spannable buffer = (Spannable) getText();
					if (handleLinkClick(action, off, buffer)) {
						return true;
					} else if (handleAtClick(action, off, buffer)) {
						return true;
					}
					// With Spannable text, a down or up that hits no span returns false here and
					// skips the superclass handler.
					return handleTopicClick(action, off, buffer);
				}
			}
		}

		return super.onTouchEvent(event);
	}
	
	/**
	 * Down and up are both consumed when a span sits at the offset, so the up keeps arriving here,
	 * but onClick runs only on up.
	 */
	public boolean handleAtClick(int action, int off, Spannable buffer) {
		AtClickSpan[] link = buffer.getSpans(off, off, AtClickSpan.class);
		if (link.length != 0) {
			if (action == MotionEvent.ACTION_UP) {
				link[0].onClick();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same pattern as handleAtClick, for LinkClickSpan.
	 */
	public boolean handleLinkClick(int action, int off, Spannable buffer) {
		LinkClickSpan[] link = buffer.getSpans(off, off, LinkClickSpan.class);
		if (link.length != 0) {
			if (action == MotionEvent.ACTION_UP) {
				link[0].onClick();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Also receives links when linkOpensDirect is false, because those links were given
	 * TopicClickSpan.
	 */
	public boolean handleTopicClick(int action, int off, Spannable buffer) {
		TopicClickSpan[] link = buffer.getSpans(off, off, TopicClickSpan.class);
		if (link.length != 0) {
			if (action == MotionEvent.ACTION_UP) {
				link[0].onClick();
			}
			return true;
		} else {
			return false;
		}
	}
}
