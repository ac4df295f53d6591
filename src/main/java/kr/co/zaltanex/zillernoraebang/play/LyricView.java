package kr.co.zaltanex.zillernoraebang.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import co.kr.zaltanex.xtf.Beans.Lyrics;
import co.kr.zaltanex.xtf.Beans.XTFEvent;
import co.kr.zaltanex.xtf.XTF;
import co.kr.zaltanex.xtf.XTFException;

import java.util.HashMap;
import java.util.Map;

import kr.co.zaltanex.zillernoraebang.App;

/**
 * XTF 가사 표시 기능 클래스. 노래 재생 화면에서 가사를 표시하는 데에 사용하는 클래스입니다. 
 * 번역 및 발음이 표시되는 부분과, 진행 상태에 따라 가사 스타일을 변경하는 부분이 포함되어 있습니다.
 * XTF 내 정보가 담겨 있는 {@link DrawableLyrics} 변수를 이용하여 canvas에 가사를 그립니다.
 */
public class LyricView extends FrameLayout implements XTFListener {
	/** {@link LyricView} 변수의 스타일 종류. 상하단 라인의 비중이 동일한 경우와 상단 라인이 강조된 경우를 의미합니다. 현재는 {@link #NORMAL}로만 사용됩니다.*/
	public static enum Style { 
		/** 
		 * 기본형태 {@link LyricView}. 
		 * 기본적인 가사 표시 형태입니다. 가사의 비중이 위 아래 동일합니다.
		 */
		NORMAL, 
		/** 
		 * 상단 라인 강조형태 {@link LyricView}.
		 * 상단의 가사 영역이 하단보다 큽니다.
		 */
		UPPER_LINE_EMPHASIS 
	};
	
	/** 가사 영역 배경색(0x0), 가사 바닥색(하양), 가사 덮을색(연파랑), 여성 가사 색(빨강), 남성 가사 색(파랑), 그 외 가사 색(노랑) */
	public static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT, DEFAULT_TEXT_COLOR = Color.WHITE,
							DEFAULT_MASK_COLOR = Color.parseColor("#00FFB7"), TEXT_COLOR_WOMAN = Color.RED,
							TEXT_COLOR_MAN = Color.BLUE, TEXT_COLOR_ALL = Color.YELLOW, DEFAULT_SUB_TEXT_COLOR = Color.parseColor("#FFFFFF");
	
    //////////////////////////////////////[ 직접 설정 가능 변수]///////////////////////////////
	private TextPaint mTopPaint;
	private TextPaint mBottomPaint;
	private TextPaint mTextPaint2;
	private TextPaint mMaskPaint;
	
	/** setLines() 등의 함수를 통해 설정됩니다.
	 * 표시되는 라인의 {@link DrawableLyrics} 배열입니다. 길이는 2입니다.
	 */
	private DrawableLyrics[] lyrics;
	
	private XTFEvent mCurrentEvent;
	private int mLastLineNumber = -1;
	private float progress_ratio;
	
	/** 전체 가사에서 가장 첫 라인의 데이터입니다. {@link DrawableLyrics} 타입 입니다.*/
	DrawableLyrics mStartLyric1 = null, mStartLyric2 = null;
	
	private float padding = 0F;
	private boolean rectInited = false;
	private Rect mRectTop, mRectBottom;
	
	/** 가사의 전체 라인 정보를 담고 있는 {@link HashMap} 입니다. */
	private Map<Integer, DrawableLyrics> mLyricsList;
	
	private XTFManager mManager;
	private Path pathTop = new Path(), pathBottom = new Path();
	
	public LyricView(Context context) {
		super(context);
	}
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 기본 스타일과 {@link LyricView#padding} 값, Paint 객체들을 초기화 합니다.
	 * 
	 * @param isJapanSong 일본 곡 판정 여부
	 */
	private void init(boolean isJapanSong) {
		padding = PixelConverter.convertDpToPixel(getContext(), 5);
		
		setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
		
		// Separate paint instances so top, bottom and mask can differ in size and color.
		// setTextSize sizes the top and mask paints together.
		mTopPaint= getPaint();
		mBottomPaint = getPaint();
		mTextPaint2 = getSubPaint();
		mMaskPaint = getPaint();
		
		if (Style.NORMAL.equals(mStyle)) {
			// Non-Japanese songs in NORMAL style never set the sub text size, so the TextPaint
			// default applies.
			if (isJapanSong) {
				setTextSize(36);
				setBottomTextSize(36);
				setSubTextSize(20);
			} else {
				setTextSize(44);
				setBottomTextSize(44);
			}
		}
		else if (Style.UPPER_LINE_EMPHASIS.equals(mStyle)) {
			setTextSize(44);
			setBottomTextSize(36);
			setSubTextSize(20);
		}
		
		setTextAlign(Paint.Align.CENTER);
		setTextColor(DEFAULT_TEXT_COLOR, DEFAULT_MASK_COLOR);
		setSubTextColor(DEFAULT_SUB_TEXT_COLOR);
	}
	
	/**
	 * Splits the view into top and bottom line areas, evenly for NORMAL and at two thirds for
	 * UPPER_LINE_EMPHASIS. The rects use parent coordinates shifted by the top margin, so the
	 * layout params must be FrameLayout.LayoutParams. rectInited stays false until both areas have
	 * height, and onDraw retries until then.
	 */
	private void setRectSize() {
		int divide = 0;
		if(mStyle.equals(Style.NORMAL)) { 
			divide = getTop() + getHeight() / 2; // Normal
		} else if (mStyle.equals(Style.UPPER_LINE_EMPHASIS)) {
			divide = getTop() + getHeight() * 2 / 3; // 1:2 Stype
		}
		
		int topMargin = ((FrameLayout.LayoutParams)getLayoutParams()).topMargin - 10;
		mRectTop = new Rect(getLeft(), getTop() - topMargin, getRight(), divide- topMargin);
		mRectBottom = new Rect(getLeft(), divide - topMargin, getRight(), getBottom()- topMargin);
		
		if(mRectTop.height() > 0 && mRectBottom.height() > 0) rectInited = true;
		else rectInited = false;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setRectSize();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		rectInited = false;
		setRectSize();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * {@link TextPaint}를 생성해 주는 함수. 주로 가사 텍스트에 사용하는 Paint 입니다.
	 * 
	 * @return 기본 스타일이 적용된 {@link TextPaint}가 리턴됩니다. 현재는 {@link Paint.Style}의 FILL 옵션만 적용됩니다.
	 */
	private TextPaint getPaint () {
		TextPaint p = new TextPaint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		p.setShadowLayer(2.0F, 2.0F, 2.0F, Color.BLACK);
		
		try {
			p.setTypeface(App.mTFBold);
		} catch (Exception e) {
		}
		
		return p;
	}
	
	/**
	 * 부가설명 {@link TextPaint}를 생성해 주는 함수. 주로 가사의 부가설명에 사용하는 Paint 입니다.
	 * 
	 * @return 기본 스타일이 적용된 {@link TextPaint}가 리턴됩니다. 현재는 {@link Paint.Style}의 FILL 옵션만 적용됩니다.
	 */
	private TextPaint getSubPaint() {
		TextPaint p = new TextPaint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		p.setShadowLayer(1.0F, 1.0F, 1.0F, Color.BLACK);
		
		try {
			p.setTypeface(App.mTFBold);
		} catch (Exception e) {
		}
		
		return p;
	}
	
	/**
	 * {@link LyricView}의 윗줄 가사 글자 크기 설정 함수.
	 * 
	 * @param dp 입력 dp값을 pixel 단위로 변환하여 세팅합니다.
	 */
	public void setTextSize(float dp) {
		float size = PixelConverter.convertDpToPixel(getContext(), dp);
		mTopPaint.setTextSize(size);
		mMaskPaint.setTextSize(size);
	}
	
	/**
	 * {@link LyricView}의 아랫줄 가사 글자 크기 설정 함수.
	 * 
	 * @param dp 입력 dp값을 pixel 단위로 변환하여 세팅합니다.
	 */
	public void setBottomTextSize(float dp) {
		float size = PixelConverter.convertDpToPixel(getContext(), dp);
		mBottomPaint.setTextSize(size);
	}
	
	/**
	 * {@link LyricView}의 가사의 부가설명 글자 크기 설정하는 함수 
	 * @param dp 입력 dp값을 pixel 단위로 변환하여 세팅합니다.
	 */
	public void setSubTextSize(float dp) {
		float size = PixelConverter.convertDpToPixel(getContext(), dp);
		mTextPaint2.setTextSize(size);
	}
	
	/**
	 * {@link LyricView}의 가사를 표시하는 라인의 글자 및 덮을 색상 설정 함수.
	 * 
	 * @param textColor 라인 가사의 글자 색 (int)
	 * @param maskColor 라인 가사 위 덮어질 색 (int)
	 */
	public void setTextColor(int textColor, int maskColor) {
		mTopPaint.setColor(textColor);
		mBottomPaint.setColor(textColor);
		mMaskPaint.setColor(maskColor);
	}
	
	/**
	 * {@link LyricView} 가사 부가설명 글자 색 정하는 함수.
	 * 
	 * @param textColor 라인 가사의 글자 색 (int)
	 */
	public void setSubTextColor(int textColor) {
		mTextPaint2.setColor(textColor);
	}
	
	/**
	 * {@link LyricView} 글자 정렬 설정 함수.
	 * 
	 * @param align 글자의 정렬을 정하는 {@link Paint.Align} 값.
	 */
	public void setTextAlign(Paint.Align align) {
		mTopPaint.setTextAlign(align);
		mBottomPaint.setTextAlign(align);
		mTextPaint2.setTextAlign(align);
		mMaskPaint.setTextAlign(align);
	}
	
	/**
	 * {@link XTFManager}를 세팅함.
	 * 
	 * @param manager : (필수) 초기화 된 {@link XTFManager}
	 */
	public void setXTFManager(XTFManager manager) {
		mManager = manager;
		mManager.addListener(this);
	}

	/**
	 * 전체 가사의 각 라인과 음절별 가사의 넓이를 미리 계산하는 함수.
	 * 
	 * @param xtf {@link XTF}객체를 입력하시면 됩니다.
	 * @param paint {@link TextPaint}객체를 입력하시면 됩니다.
	 */
	public void pre_calc(XTF xtf, Paint paint) throws XTFException {
		// Widths are measured with the given paint; onParseComplete passes mTopPaint. Keys are
		// line indices 0 to lineSize, the highest line index. setXTFManager must run first. With
		// a single line, mStartLyric2 is null.
		if(paint == null) throw new XTFException(XTFException.CALCULATOR_NEED_PAINT);
		mLyricsList = new HashMap<Integer, DrawableLyrics>();
		LOG("xtf line size = "+String.valueOf(xtf.getLineSize()));
		for(int i=0; i<=xtf.getLineSize(); i++) {
			DrawableLyrics lyrics = new DrawableLyrics(xtf.getLyricLine(i));
			boolean success = lyrics.setDrawValues(paint);
			
			if (!success) {
				LOG("pre_calculate failed : line("+ i + ")");
			}
			
			mLyricsList.put(i, lyrics);
		}
		
		mStartLyric1 = mLyricsList.get(0);
		mStartLyric2 = mLyricsList.get(1);
		mLastLineNumber = -1;
		
		mManager.onCalculateComplete(true);
	}
	

	/**
	 * 단어별 표시에 필요한 현재 진행율을 계산하는 함수.
	 * 
	 * @param event : 현재 진행될 것으로 판단되는 {@link XTFEvent}값
	 * @param current_time : 현재 진행 시간 (millisecond)
	 */
	public void setLyric(XTFEvent event, int current_time) {
		mCurrentEvent = event;
		// Not clamped. Example: start 1000, duration 500, time 1250 gives 0.5. Times outside the
		// event give ratios below 0 or above 1. A zero duration gives an infinite or NaN ratio.
		int p_time = current_time - mCurrentEvent.getStartTime();
		progress_ratio = (float) p_time / mCurrentEvent.getDuration();
	}

	/**
	 * 표시되는 두 라인의 bean인 lyrics[] 변수를 설정하는 함수.
	 * 
	 * @param event : 현재 진행될 것으로 판단되는 {@link XTFEvent}값
	 */
	public void setLines(XTFEvent event) {
		if (event == null || mManager == null) return;
		
		DrawableLyrics[] line = new DrawableLyrics[2];
		if (Style.NORMAL.equals(mStyle)) {
			// Even lines take the top slot and odd lines the bottom. For an odd line the top
			// already shows line n+1, so the next line appears while the bottom one is sung.
			// Missing keys leave null slots, which onDraw skips.
			if(event.getLineNumber() % 2 == 0) {
				line[0] = mLyricsList.get(event.getLineNumber());
				line[1] = mLyricsList.get(event.getLineNumber() + 1);
			} else {
				line[0] = mLyricsList.get(event.getLineNumber() + 1);
				line[1] = mLyricsList.get(event.getLineNumber());
			}
		} else if (Style.UPPER_LINE_EMPHASIS.equals(mStyle)) {
			line[0] = mLyricsList.get(event.getLineNumber());
			line[1] = mLyricsList.get(event.getLineNumber() + 1);
		}
		lyrics = line;
	}
	
	/** 곡이 시작되기 전의 안내를 표시해 줄 때 사용하는 함수.
	 *  {@link #setPreviewLineFromLineNumber(XTFEvent, int)} 함수와 주로 쓰입니다.
	 */
	public void setPreviewLine(XTFEvent event) {
		mCurrentEvent = event;
		DrawableLyrics[] line = new DrawableLyrics[2];
		line[0] = this.mStartLyric1;
		line[1] = this.mStartLyric2;
		lyrics = line;
	}
	
	/** 곡이 시작되기 전의 안내를 표시해 줄 때 사용하는 함수.
	 *  모든 ID가 동일하게 들어오는 스크롤에서 각 ID에 맞는 lineNumber 를 입력받습니다.
	 */
	public void setPreviewLineFromLineNumber(XTFEvent event, int lineNumber) {
		
		// Works only after mStartLyric1 is nulled, which happens on event 0. lineNumber must be a
		// key of mLyricsList. In NORMAL style only one slot is filled.
		if (mStartLyric1 != null || lineNumber < 0) return;	
		mCurrentEvent = event;
		
		DrawableLyrics[] line = new DrawableLyrics[2];
		int linePosition = mLyricsList.get(lineNumber).getLineNumber();
		
		if (Style.NORMAL.equals(mStyle)) {
			// 짝수 라인은 윗줄, 홀수 라인은 아랫줄에 표시
			if(linePosition % 2 == 0) {
				line[0] = mLyricsList.get(lineNumber);
			} else {
				line[1] = mLyricsList.get(lineNumber);
			}
		} else if (Style.UPPER_LINE_EMPHASIS.equals(mStyle)) {
			line[0] = mLyricsList.get(lineNumber);
			line[1] = mLyricsList.get(lineNumber + 1);
		}
		lyrics = line;	
	}
	
	/**
	 * 가사 및 Counter 표시 정보 clear. 재생이 멈춘 경우 and 드래그 중인 경우 사용. 
	 */
	public void clearAll() {
		lyrics = null;		
		invalidate();
	}
	
	/**
	 * 카운터를 표시하기 위한 임시 함수. 현재는 로그만 남깁니다.
	 * 
	 * @param cnt : 카운터 종류 표시를 위한 번호
	 */
	private void showCounter(int cnt) {
		LOG("showCount : "+cnt);
	}
	
	/**
	 * 위아래 두 줄의 가사와 진행 중인 라인의 마스킹을 그립니다.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(!rectInited)
			setRectSize();
		if (lyrics == null || mCurrentEvent == null) {

		} else {
			
			// Half the text size offsets the main baseline down from the area's top when a second
			// text line is shown under it.
			int topHalfSize = (int)mTopPaint.getTextSize() / 2;
			int bottomHalfSize = (int)mBottomPaint.getTextSize() / 2;

			// Top
			if(lyrics[0] != null) { // 여자, 남자 색 분간용으로...
				changeTextColor(lyrics[0].getVocalType(), mTopPaint);
			
				String text1 = lyrics[0].getGASA();
			
				if (lyrics[0].getGASA2() != null && !"".equals(lyrics[0].getGASA2())) {
					float baseline = mRectTop.top + topHalfSize + padding;
					float subBaseline = mRectTop.bottom - mTextPaint2.getTextSize()/2; // text2 의 abseline 위치 설정
				
					// getTextPath stores the glyph outline in pathTop, which the masking step
					// reuses. The text must therefore be drawn before the mask in the same frame.
					mTopPaint.getTextPath(text1, 0, text1.length(), mRectTop.centerX(), baseline, pathTop);
					canvas.drawPath(pathTop, mTopPaint);
				
					Path p = new Path();
					mTextPaint2.getTextPath(lyrics[0].getGASA2(), 0, lyrics[0].getGASA2().length(), mRectTop.centerX(), subBaseline-11, p);
					canvas.drawPath(p, mTextPaint2);
				} else {
					mTopPaint.getTextPath(text1, 0, text1.length(), mRectTop.centerX(), mRectTop.centerY(), pathTop);
					canvas.drawPath(pathTop, mTopPaint);
				}
			}
		
			// Bottom
			if(lyrics[1] != null) {
				changeTextColor(lyrics[1].getVocalType(), mBottomPaint);
			
				String text2 = lyrics[1].getGASA();
				
				if (lyrics[1].getGASA2() != null && !"".equals(lyrics[1].getGASA2())) {
					float baseline = mRectBottom.top + bottomHalfSize + padding;
					float subBaseline = mRectBottom.bottom - mTextPaint2.getTextSize()/2; // text2 의 abseline 위치 설정
					
					mBottomPaint.getTextPath(text2, 0, text2.length(), mRectBottom.centerX(), baseline, pathBottom);
					canvas.drawPath(pathBottom, mBottomPaint);
					
					Path p = new Path();
					mTextPaint2.getTextPath(lyrics[1].getGASA2(), 0, lyrics[1].getGASA2().length(), mRectBottom.centerX(), subBaseline-12, p);
					canvas.drawPath(p, mTextPaint2);
				} else {
					mBottomPaint.getTextPath(text2, 0, text2.length(), mRectBottom.centerX(), mRectBottom.centerY(), pathBottom);
					canvas.drawPath(pathBottom, mBottomPaint);
				}
			}
		
			// Masking
			if (mCurrentEvent.getID() == XTFEvent.XTF_EVENT_EVENT_LYRIC
					|| mCurrentEvent.getID() == XTFEvent.XTF_EVENT_START) {
				
				try {
					boolean isTop = false;

					if (lyrics[0] != null) {
						isTop = mCurrentEvent.getLineNumber() == lyrics[0].getLineNumber();
					}
					
					if (isTop) {
						if (lyrics[0] != null) {
							float textWidth = lyrics[0].width;
							// Masked width is the current syllable's offset plus the sung part of
							// it. Example: offset 80, syllable width 40, ratio 0.5 gives 100.
							float maskWidth = lyrics[0].asWordXPositions[mCurrentEvent.getIndexOfLine()] + 
	 										lyrics[0].asWordWidth[mCurrentEvent.getIndexOfLine()] * progress_ratio;
							float cw = mRectTop.centerX(); // Rect 중간 x 값
							// The text is centered, so its left edge is centerX minus half its
							// width. Example: centerX 300, width 200 gives 200, and the clip then
							// runs from 200 to 300.
							float bound = cw - textWidth / 2;
							
							Rect rect = new Rect((int) bound, mRectTop.top - 20, (int) (bound + maskWidth),
									mRectTop.bottom);
							
							// The clip is not restored, so super.onDraw below draws inside it.
							canvas.clipRect(rect);
							canvas.drawPath(pathTop, mMaskPaint);
						}
					} else {
						if (lyrics[1] != null) {
							float textWidth = lyrics[1].width;
							float maskWidth = lyrics[1].asWordXPositions[mCurrentEvent.getIndexOfLine()] + 
										lyrics[1].asWordWidth[mCurrentEvent.getIndexOfLine()] * progress_ratio;
		
							float cw = mRectTop.centerX();
							float bound = cw - textWidth / 2;
							Rect rect = new Rect((int) bound, mRectBottom.top - 20, (int) (bound + maskWidth),
									mRectBottom.bottom);
							canvas.clipRect(rect);
							canvas.drawPath(pathBottom, mMaskPaint);
						}
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		super.onDraw(canvas);
	}
	
	/**
	 * 보컬 종류에 따라 가사 글자 색을 바꿉니다.
	 * 
	 * @param vocalType 보컬 종류
	 * @param paint 색을 적용할 Paint
	 */
	private void changeTextColor(int vocalType, Paint paint) {
			// 가사 text 색상 지정
		switch (vocalType)
		{
		case Lyrics.VOCAL_COMMON: // 기본 => 흰색
			paint.setColor(DEFAULT_TEXT_COLOR);
			break;
		case Lyrics.VOCAL_MAN: // 남(Man) 파란색
			paint.setColor(TEXT_COLOR_MAN);
			break;
		case Lyrics.VOCAL_WOMAN: // 여(Woman) 붉은색
			paint.setColor(TEXT_COLOR_WOMAN);
			break;
		case Lyrics.VOCAL_ALL: // 남, 여 없는 것
			paint.setColor(TEXT_COLOR_ALL);
			break;
		}
	}

	/** {@link LyricView}의 가사 텍스트 표시 스타일. 일반적인 XTF의 형태는 {@link Style#NORMAL}입니다. */
	private Style mStyle = Style.NORMAL;

	@Override
	public void onXTFEvent(int time, boolean isSeeking, XTFEvent event) {
		LOG("eventId : " + event.getID() + " , time : " + time + " , fromUser : " + isSeeking);
		
		switch (event.getID()) {
		
		case XTFEvent.XTF_EVENT_EVENT_LYRIC:
			LOG("XTF_EVENT_EVENT_LYRIC");

			// Clearing the start lines ends the preview and lets setPreviewLineFromLineNumber run.
			mStartLyric1 = null; //진행 중인 가사에서는 preview 없이 진행
			mStartLyric2 = null;
			mLastLineNumber = event.getLineNumber();
			setLyric(event, time);
			setLines(event);		
			break;
			
		case XTFEvent.XTF_EVENT_HIDE_SONG_INFO:
			setPreviewLine(event);
			break;
		
		case XTFEvent.XTF_EVENT_START:
			// Handled only before any event 0 has set a line number.
			if(mLastLineNumber == -1) {
				setLyric(event, time);
				setPreviewLine(event);
			}
			break;

		case XTFEvent.XTF_EVENT_END:
			clearAll();
			break;
			
		case XTFEvent.XTF_EVENT_COUNT_1:
		case XTFEvent.XTF_EVENT_COUNT_2:
		case XTFEvent.XTF_EVENT_COUNT_3:
		case XTFEvent.XTF_EVENT_COUNT_4:
			// Maps IDs 17 to 20 onto counter numbers 1 to 4.
			showCounter(event.getID() - 16);
			break;
			
		// 처리하지 않는 이벤트
		case XTFEvent.XTF_EVENT_SHOW_SONG_INFO:
		case XTFEvent.XTF_EVENT_WOMAN_START:
		case XTFEvent.XTF_EVENT_MAN_START:
		case XTFEvent.XTF_EVENT_ALL_START:
		case XTFEvent.XTF_EVENT_WOMAN_END:
		case XTFEvent.XTF_EVENT_MAN_END:
		case XTFEvent.XTF_EVENT_ALL_END:
			break;
			
		default:
			LOG("not defiend event : ID : " + event.getID() + ", time : " + time);
		    break;
		}
		
		((Activity)getContext()).runOnUiThread(new Runnable() {
			public void run() {
				invalidate();
			}
		});	
	}

	@Override
	public void onError(XTFException e) {
		Log.e("XTFError", "code : "+e.getErrorCode());
	}

	@Override
	public void onCalculateComplete(boolean success) {
	}

	@Override
	public void onMediaPrepareComplete(int duration) {
	}

	@Override
	public void onParseComplete(boolean success, final XTF xtf) {
		if(success) {
			try {
				// init must come first: it creates and sizes mTopPaint, which pre_calc measures
				// with.
				init(xtf.isJapanSong());
				pre_calc(xtf, mTopPaint);
			} catch (XTFException e) {
				e.printStackTrace();
				mManager.onCalculateComplete(false);
			}
		}
	}

	@Override
	public void onProgressChanged(int time, boolean fromUser) {
		// A user seek clears the display until the next event sets the lines again.
		if(fromUser) {
			clearAll();
		}
	}

	@Override
	public void onMediaComplete() {		
	}
	
	/**
	 * Discards the message; LOG2 writes to the error log.
	 */
	private void LOG(String str) {
	}
	
	private void LOG2(String str) {
		Log.e(LyricView.class.getSimpleName(), str);
	}
}
