/*
 * Models a traffic-violation query result: status fields (success flag, error code and message,
 * whether data came back, last search time, result type) plus a list of Records, one per
 * violation. Fields are public and are also exposed through plain getters and setters that add no
 * defaults or checks. Both the outer class and Records build toString by reflecting over their
 * public fields. The outer text therefore embeds the list, whose own toString calls each
 * Records.toString in turn.
 */
package com.rendania.entitys;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 违章实体类
 */
public class PeccancyInfoBean {

	/**
	 * No getter here substitutes an empty list, so this stays null until set and callers must
	 * check before iterating.
	 */
	public List<Records> Records; //当前车辆违章信息数组
	public String ErrMessage; //错误信息 
	public boolean HasData; //是否有信息返回true有false没有
	public String Other; //备用项
	public int ErrorCode; //错误代码
	/**
	 * Success and HasData are independent flags. Both are false when never set, as are all unset
	 * Java boolean fields; ErrorCode likewise starts at 0.
	 */
	public boolean Success; //是否成功true成功false失败
	public String LastSearchTime; //最后查询时间
	public String ResultType; //更新标志

	public List<Records> getRecords() {
		return Records;
	}

	public void setRecords(List<Records> Records) {
		this.Records = Records;
	}

	public void setErrMessage(String ErrMessage) {
		this.ErrMessage = ErrMessage;
	}

	public String getErrMessage() {
		return ErrMessage;
	}

	public void setHasData(boolean HasData) {
		this.HasData = HasData;
	}

	public boolean getHasData() {
		return HasData;
	}

	public void setOther(String Other) {
		this.Other = Other;
	}

	public String getOther() {
		return Other;
	}

	public void setErrorCode(int ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public void setSuccess(boolean Success) {
		this.Success = Success;
	}

	public boolean getSuccess() {
		return Success;
	}

	public void setLastSearchTime(String LastSearchTime) {
		this.LastSearchTime = LastSearchTime;
	}

	public String getLastSearchTime() {
		return LastSearchTime;
	}

	public void setResultType(String ResultType) {
		this.ResultType = ResultType;
	}

	public String getResultType() {
		return ResultType;
	}

	/**
	 * Records is a non-static inner class. Constructing one in code needs an enclosing instance,
	 * as in bean.new Records(), and each record holds a reference to that outer object.
	 */
	public class Records {
		public String RecordType; //违章类型
		public String Archive; //档案编号
		public String Excutedepartment; //执法部门
		public String Latefine; //滞纳金
		public String Poundage; //服务费
		public String CanprocessMsg; //代办信息
		public String Telephone; //罚款电话
		/**
		 * Count, fees, fines and penalty points are all kept as strings, so any arithmetic on them
		 * needs parsing first. Only DataSourceID and Locationid are ints.
		 */
		public String count; //次数
		public String status; //违章状态
		public String DegreePoundage; //本次违法所有费用信息
		public String department; //执法部门
		public String Other; //其它信息
		public String Location; //违法地点
		public String Punishmentaccording; //省厅依据
		public String Code; //违法代码
		public String SecondaryUniqueCode; //辅助唯一码
		public String Category; //处罚类别
		public String Time; //时间
		public String LocationName; //地点简述
		public String Excutelocation; //执法地点
		public String Illegalentry; //违法内容
		public String Degree; //罚分
		public int DataSourceID; //地区
		public String CanProcess; //是否可以代办
		public int Locationid; //违法地点
		public String Reason; //违法分类
		public String UniqueCode; //唯一码

		public void setUniqueCode(String UniqueCode) {
			this.UniqueCode = UniqueCode;
		}

		public String getUniqueCode() {
			return UniqueCode;
		}

		public void setRecordType(String RecordType) {
			this.RecordType = RecordType;
		}

		public String getRecordType() {
			return RecordType;
		}

		public void setArchive(String Archive) {
			this.Archive = Archive;
		}

		public String getArchive() {
			return Archive;
		}

		public void setExcutedepartment(String Excutedepartment) {
			this.Excutedepartment = Excutedepartment;
		}

		public String getExcutedepartment() {
			return Excutedepartment;
		}

		public void setLatefine(String Latefine) {
			this.Latefine = Latefine;
		}

		public String getLatefine() {
			return Latefine;
		}

		public void setPoundage(String Poundage) {
			this.Poundage = Poundage;
		}

		public String getPoundage() {
			return Poundage;
		}

		public void setCanprocessMsg(String CanprocessMsg) {
			this.CanprocessMsg = CanprocessMsg;
		}

		public String getCanprocessMsg() {
			return CanprocessMsg;
		}

		public void setTelephone(String Telephone) {
			this.Telephone = Telephone;
		}

		public String getTelephone() {
			return Telephone;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getCount() {
			return count;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

		public void setDegreePoundage(String DegreePoundage) {
			this.DegreePoundage = DegreePoundage;
		}

		public String getDegreePoundage() {
			return DegreePoundage;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public String getDepartment() {
			return department;
		}

		public void setOther(String Other) {
			this.Other = Other;
		}

		public String getOther() {
			return Other;
		}

		public void setLocation(String Location) {
			this.Location = Location;
		}

		public String getLocation() {
			return Location;
		}

		public void setPunishmentaccording(String Punishmentaccording) {
			this.Punishmentaccording = Punishmentaccording;
		}

		public String getPunishmentaccording() {
			return Punishmentaccording;
		}

		public void setCode(String Code) {
			this.Code = Code;
		}

		public String getCode() {
			return Code;
		}

		public void setSecondaryUniqueCode(String SecondaryUniqueCode) {
			this.SecondaryUniqueCode = SecondaryUniqueCode;
		}

		public String getSecondaryUniqueCode() {
			return SecondaryUniqueCode;
		}

		public void setCategory(String Category) {
			this.Category = Category;
		}

		public String getCategory() {
			return Category;
		}

		public void setTime(String Time) {
			this.Time = Time;
		}

		public String getTime() {
			return Time;
		}

		public void setLocationName(String LocationName) {
			this.LocationName = LocationName;
		}

		public String getLocationName() {
			return LocationName;
		}

		public void setExcutelocation(String Excutelocation) {
			this.Excutelocation = Excutelocation;
		}

		public String getExcutelocation() {
			return Excutelocation;
		}

		public void setIllegalentry(String Illegalentry) {
			this.Illegalentry = Illegalentry;
		}

		public String getIllegalentry() {
			return Illegalentry;
		}

		public void setDegree(String Degree) {
			this.Degree = Degree;
		}

		public String getDegree() {
			return Degree;
		}

		public void setDataSourceID(int DataSourceID) {
			this.DataSourceID = DataSourceID;
		}

		public int getDataSourceID() {
			return DataSourceID;
		}

		public void setCanProcess(String CanProcess) {
			this.CanProcess = CanProcess;
		}

		public String getCanProcess() {
			return CanProcess;
		}

		public void setLocationid(int Locationid) {
			this.Locationid = Locationid;
		}

		public int getLocationid() {
			return Locationid;
		}

		public void setReason(String Reason) {
			this.Reason = Reason;
		}

		public String getReason() {
			return Reason;
		}

		@Override
		public String toString() {
			String json = "";
			Field[] fa = getClass().getFields();
			// Uses the same reflection scheme as the outer toString: only public fields are
			// listed, and a field whose read throws is skipped rather than aborting the string.
			for (Field field : getClass().getFields()) {
				try {
					json = json + field.getName() + "=" + field.get(this)
							+ "\n,";
				} catch (Exception e) {
					continue;
				}
			}
			// Removes only the trailing comma after the last "\n,", leaving a newline before "]".
			// The length check guards against substring(0, -1) when no public fields exist.
			return getClass().getSimpleName()
					+ "["
					+ (fa.length == 0 ? json : json.substring(0,
							json.length() - 1)) + "]";
		}

	}

	@Override
	public String toString() {
		String json = "";
		Field[] fa = getClass().getFields();
		// Reading the Records field invokes the List's toString, which prints each element through
		// Records.toString. One call therefore renders the whole response, every violation
		// included.
		for (Field field : getClass().getFields()) {
			try {
				json = json + field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
				continue;
			}
		}
		return getClass().getSimpleName() + "["
				+ (fa.length == 0 ? json : json.substring(0, json.length() - 1)) + "]";
	}
}
