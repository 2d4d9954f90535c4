package com.syvilor.common.template;

public final class R {
	private R() {}

	public static final class id {
		private id() {}
		public static final int template = 2131297141;
		public static final int template_id = 2131297142;
		public static final int template_object = 2131297143;
		public static final int template_type = 2131297144;
	}

	public static final class layout {
		private layout() {}
		public static final int item_template = 2131493015;
	}

	public static final class string {
		private string() {}
		public static final int app_name = 2131755039;
	}
}
