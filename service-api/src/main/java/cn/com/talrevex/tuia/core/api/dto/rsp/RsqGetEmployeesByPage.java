/*
 * Serializable response for a paged employee query: one page of employee DTOs plus three int
 * counts, totalQueryNum, totalNum and operatorNum. The counts and the list are set independently,
 * and nothing here checks that they agree.
 */
package cn.com.talrevex.tuia.core.api.dto.rsp;

import cn.com.talrevex.tuia.core.api.dto.EmployeeDto;

import java.io.Serializable;
import java.util.List;

/**
 * Rsp 分页查询员工信息
 *
 */
public class RsqGetEmployeesByPage implements Serializable {

	private static final long serialVersionUID = 317538910839866748L;
	/**员工信息列表**/
	private List<EmployeeDto> employees;
	/**总数 **/
	private int totalQueryNum;
	/**员工总数 **/
	private int totalNum;
	/**操作员数**/
    private int operatorNum;
    /**
     * Sets only totalNum and operatorNum; employees stays null and totalQueryNum stays 0 until
     * their setters are called.
     */
    public RsqGetEmployeesByPage(int totalNum, int operatorNum){
		super();
		this.totalNum = totalNum;
		this.operatorNum = operatorNum;
	}
    public RsqGetEmployeesByPage(){
		super();
	}
	public List<EmployeeDto> getEmployees() {
		return employees;
	}
	public void setEmployees(List<EmployeeDto> employees) {
		this.employees = employees;
	}
	public int getTotalQueryNum() {
		return totalQueryNum;
	}
	public void setTotalQueryNum(int totalQueryNum) {
		this.totalQueryNum = totalQueryNum;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
    public int getOperatorNum() {
		return operatorNum;
	}
	public void setOperatorNum(int operatorNum) {
		this.operatorNum = operatorNum;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RsqGetEmployeesByPage [employees=");
		builder.append(employees);
		builder.append(", totalQueryNum=");
		builder.append(totalQueryNum);
		builder.append(", totalNum=");
		builder.append(totalNum);
		builder.append(", operatorNum=");
		builder.append(operatorNum);
		// The superclass is Object, so this appends the class name and hash code in hex rather
		// than any field values.
		builder.append(", toString()=");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
