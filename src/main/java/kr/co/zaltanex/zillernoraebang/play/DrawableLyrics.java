package kr.co.zaltanex.zillernoraebang.play;

import android.graphics.Paint;

import co.kr.zaltanex.xtf.Beans.Lyrics;

/**
 * Adds per-syllable layout to a lyric line: the measured width of the full text and of the second
 * text, plus each syllable's width and x offset from the line's left edge.
 */
public class DrawableLyrics extends Lyrics {
	
	public float width;
	public float width2;
	public float[] asWordWidth;
	public float[] asWordXPositions;
	
	/**
	 * 
	 * @param lineNumber : 구분자가 없는(총 마디)에서의 라인 번호
	 * @param sGasaOrg : 구분자가 있는 원본 가사
	 * @param sGasa : 가사
	 * @param asWord : 음절별 가사
	 * @param verseEnd : 다음키 변경 시점
	 */
	public DrawableLyrics(int lineNumber, String sGasaOrg, String sGasa, String[] asWord, boolean verseEnd){
		super(lineNumber, sGasaOrg, sGasa, asWord, verseEnd);
	}
	
	public DrawableLyrics(Lyrics lyrics) {
		super(lyrics);
	}
	
	/**
	 * 전체 가사와 음절별 가사의 넓이를 구하는 함수.
	 * 
	 * @return <code>true</code> : 음절별 넓이(공백 포함)의 합이 전체 가사의 넓이와 같으면 <code>true</code>, 아니면 <code>false</code>
	 */
	public boolean setDrawValues(Paint paint) {
		width = paint.measureText(getGASA());
		
		if (getGASA2() != null) {
			width2 = paint.measureText(getGASA2());
		}
		
		asWordWidth = new float[getSyllables().length];
		asWordXPositions = new float[getSyllables().length];
		
		float sum = 0;
		char[] chars = getGASA().toCharArray();
		
		// Each syllable's x offset is the width of the syllables and spaces before it. index
		// follows the same position in the full text so that spaces between syllables are added.
		// For "ab cd", "cd" starts at width("ab") + width(" ").
		for (int i = 0, index = 0; i < asWordWidth.length; i++) {
			asWordWidth[i] = paint.measureText(getSyllables()[i]);
			asWordXPositions[i] = sum;			
			
			index += getSyllables()[i].length();
			
			while (index < chars.length && chars[index] == ' ') {
				index++;
				sum += paint.measureText(" ");
			}
			
			sum += asWordWidth[i];
		}
		
		return (width == sum);
	}
}
