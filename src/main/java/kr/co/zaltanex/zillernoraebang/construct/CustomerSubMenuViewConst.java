/*
 * Layout and text ids for the five customer submenu entries; index i in VIEW_SUB_HOT and
 * VIEW_SUB_HOT_TEXT names the same entry, from ticket purchase (0) to coupon (4).
 */
package kr.co.zaltanex.zillernoraebang.construct;

import kr.co.zaltanex.zillernoraebang.R;

public interface CustomerSubMenuViewConst {

	int[] VIEW_SUB_HOT = {
			R.id.layout_submenu_customer_purchase_ticket,
			R.id.layout_submenu_customer_purchase_usb,
			R.id.layout_submenu_customer_notice_event,
			R.id.layout_submenu_customer_help,
			R.id.layout_submenu_customer_coupon,
	};

	int[] VIEW_SUB_HOT_TEXT = {
			R.id.text_submenu_customer_purchase_ticket,
			R.id.text_submenu_customer_purchase_usb,
			R.id.text_submenu_customer_notice_event,
			R.id.text_submenu_customer_help,
			R.id.text_submenu_customer_coupon,
	};
}
