/*
 * Carries one server reply: an int status, a text message, a Fields payload and a SumCount object,
 * all set and read through plain accessors. The login handlers here receive it as Message.obj and
 * read its msg and fields, while the status they switch on comes from Message.what. clear empties
 * the orders list held in fields.
 */
package com.calvevel.eiyo.entity;

public class ServiceData {

    private int status;
    private Fields fields;
    /**
     * This SumCount object is distinct from the int sumCount held inside Fields.
     */
    private SumCount sumCount;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SumCount getSumCount() {
        return sumCount;
    }

    public void setSumCount(SumCount sumCount) {
        this.sumCount = sumCount;
    }

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Empties the orders list in place, so anyone holding the list from getOrders() sees it
     * emptied. Does nothing when fields is null.
     */
    public void clear(){
        if (fields!=null)
        fields.getOrders().clear();
    }

}
