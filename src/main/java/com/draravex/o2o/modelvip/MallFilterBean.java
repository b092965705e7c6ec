/*
 * Serializable two-level category tree: a list of top-level entries, each with a name and a list
 * of second-level entries that carry a category id and name.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class MallFilterBean implements Serializable {
	private List<MallFilterZiBean> list;
	public List<MallFilterZiBean> getList() {
		return list;
	}

	public void setList(List<MallFilterZiBean> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing MallFilterBean to be created and
	 * keeps a reference to it, which Java serialization also writes.
	 */
	public class MallFilterZiBean implements Serializable {
		private String top_cat_name;
		private List<MallFilterSecBean> second_cat;

		public String getTop_cat_name() {
			return top_cat_name;
		}

		public void setTop_cat_name(String top_cat_name) {
			this.top_cat_name = top_cat_name;
		}

		public List<MallFilterSecBean> getSecond_cat() {
			return second_cat;
		}

		public void setSecond_cat(List<MallFilterSecBean> second_cat) {
			this.second_cat = second_cat;
		}
	}

	/**
	 * Also non-static, with the same enclosing-instance rule, and it holds only the id and name
	 * strings.
	 */
	public class MallFilterSecBean implements Serializable {
		private String cat_id;
		private String cat_name;

		public String getCat_id() {
			return cat_id;
		}

		public void setCat_id(String cat_id) {
			this.cat_id = cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public void setCat_name(String cat_name) {
			this.cat_name = cat_name;
		}
	}
}
