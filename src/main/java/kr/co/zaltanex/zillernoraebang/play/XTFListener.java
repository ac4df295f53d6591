package kr.co.zaltanex.zillernoraebang.play;

import co.kr.zaltanex.xtf.Beans.XTFEvent;
import co.kr.zaltanex.xtf.XTF;
import co.kr.zaltanex.xtf.XTFException;

/**
 *  XTF 리스너
 */
public interface XTFListener {
	/** 
	 * XTFEvent 가 발생할 때 호출
	 * 
	 * @param time : 현재 재생 시간 (millisecond)
	 * @param isSeeking : 사용자에 가사 변화 조작에 의한 이벤트인지 아닌지를 알려줌
	 * @param event : 발생한 이벤트 Event 객체 반환
	 */
	public void onXTFEvent(int time, boolean isSeeking, XTFEvent event);
	
	/**
	 * 에러가 발생할 때 호출
	 * 
	 * @param e : 발생된 {@link XTFException} 반환
	 */
	public void onError(XTFException e);
	
	/**
	 * XTF 데이터 계산 완료 시 호출
	 * 
	 * @param success : 계산 성공
	 */
	public void onCalculateComplete(boolean success);
	
	/**
	 * XTF 재생 부분 준비 완료 시 호출
	 * 
	 * @param duration : 노래시간
	 */
	public void onMediaPrepareComplete(int duration);
	
	/**
	 * 가사 데이터 파싱 완료 시 호출
	 * 
	 * @param success : 파싱 성공
	 * @param xtf : 해석된 {@link XTF} 객체를 반환
	 */
	public void onParseComplete(boolean success, XTF xtf);
	
	/**
	 * 재생 진행 때마다 호출
	 * 
	 * @param progress : 현재 재생 시간
	 * @param fromUser : 사용자에가사 변화 조작에 의한 것인지 아닌지를 알려줌(seeking)
	 */
	public void onProgressChanged(int progress, boolean fromUser);
	
	/**
	 * 미디어 재생 종료 시 호출
	 */
	public void onMediaComplete();	
}
