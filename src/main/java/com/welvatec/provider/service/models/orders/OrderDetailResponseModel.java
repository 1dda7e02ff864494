/*
 * Order detail payload: one PartnerBookModel summary plus lists of OrderLegModel legs and
 * PersonModel people. The nested Response places it as result alongside ResultExtendsModel.
 */
package com.welvatec.provider.service.models.orders;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponseModel implements Serializable {
    private static final long serialVersionUID = 1504292844258612512L;
    private PartnerBookModel detail;
    /**
     * The lists are stored and returned as the same instances and are null until set, so readers
     * may see null as well as empty.
     */
    private List<OrderLegModel> legs;
    private List<PersonModel> people;

    public PartnerBookModel getDetail() {
        return detail;
    }

    public void setDetail(PartnerBookModel detail) {
        this.detail = detail;
    }

    public List<OrderLegModel> getLegs() {
        return legs;
    }

    public void setLegs(List<OrderLegModel> legs) {
        this.legs = legs;
    }

    public List<PersonModel> getPeople() {
        return people;
    }

    public void setPeople(List<PersonModel> people) {
        this.people = people;
    }

    /**
     * Wrapper used to read the detail as its result; null until set.
     */
    public static class Response extends ResultExtendsModel{
        private OrderDetailResponseModel result;

        public OrderDetailResponseModel getResult() {
            return result;
        }

        public void setResult(OrderDetailResponseModel result) {
            this.result = result;
        }
    }
}
