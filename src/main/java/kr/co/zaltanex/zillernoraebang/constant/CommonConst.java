/*
 * Two eating-list type codes: EATING_LIST_LIST is 1, EATING_LIST_CALLENDER is 2.
 */
package kr.co.zaltanex.zillernoraebang.constant;

public interface CommonConst {

	/*
	 * Eating List Type
	 */
	int EATING_LIST_LIST = 0x01;
	int EATING_LIST_CALLENDER = 0x02;

}
