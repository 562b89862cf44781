/*
 * Carries the result of a traffic violation query: a count, a status, a total score and a total
 * money value, plus a list of Historys records. Fields are public and also reachable through plain
 * getters and setters. Both classes build toString by reflecting over their public fields, so a
 * public field added later appears in the output with no other change.
 */
package com.rendania.entitys;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 违章查询结果
 *
 */
public class TrafficViolationMessage implements Serializable {
	public int count;
	public int status;
	public int total_score;
	public int total_money;
	public List<Historys> historys;
	
	public List<Historys> getHistorys() {
		return historys;
	}

	public void setHistorys(List<Historys> historys) {
		this.historys = historys;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_money(int total_money) {
		this.total_money = total_money;
	}

	public int getTotal_money() {
		return total_money;
	}

	// 通过反射列出所有公有字段
	@Override
	public String toString() {
		String result = "";
		Field[] fs = this.getClass().getFields();
		for (Field f : this.getClass().getFields()) {
			try {
				// Each entry ends with a newline and then a comma, so fields a=1 and b=2 give
				// "a=1\n,b=2\n,". A field whose read throws is left out without notice.
				result += f.getName() + "=" + f.get(this) + "\n,";
			} catch (Exception e) {
			}
		}

		// Dropping the last character removes only the trailing comma, so the example ends as
		// "b=2\n]". The length check keeps substring from running when there are no public fields.
		return this.getClass().getSimpleName() + "[" + (fs.length != 0 ? result.substring(0, result.length() - 1) : result)
				+ "]";
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing TrafficViolationMessage and
	 * needs one to be created.
	 */
	public class Historys implements Serializable{
		
		public String info;
		
		public int fen;
		
		public int money;
		
		public String occur_area;

		public void setOccur_date(String occur_date) {
			this.occur_date = occur_date;
		}

		public String getOccur_date() {
			return occur_date;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public int getMoney() {
			return money;
		}

		public void setFen(int fen) {
			this.fen = fen;
		}

		public int getFen() {
			return fen;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getInfo() {
			return info;
		}

		public void setOccur_area(String occur_area) {
			this.occur_area = occur_area;
		}

		public String getOccur_area() {
			return occur_area;
		}

		public String code;
		
		public String occur_date;
		
		// 通过反射列出所有公有字段
		@Override
		public String toString() {
			String result = "";
			Field[] fs = this.getClass().getFields();
			for (Field f : this.getClass().getFields()) {
				try {
					result += f.getName() + "=" + f.get(this) + "\n,";
				} catch (Exception e) {
				}
			}

			return this.getClass().getSimpleName() + "[" + (fs.length != 0 ? result.substring(0, result.length() - 1) : result)
					+ "]";
		}

	}

}
