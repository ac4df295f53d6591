/*
 * Holds one coupon's number and name, with both flags starting false.
 */
package kr.co.zaltanex.zillernoraebang.data;

/**
 * 쿠폰 데이터
 *
 */
public class CouponData {
    public String no;
    public String name;
    public boolean inuse;
    public boolean detail;

    public CouponData() {
        inuse = false;
        detail = false;
    }
}
