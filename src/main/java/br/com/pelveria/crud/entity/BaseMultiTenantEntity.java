package br.com.pelveria.crud.entity;

import br.com.pelveria.model.IBaseMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;

/**
 * Esta classe representa classe base para as entidades que possuem multi tenant em sua aplicacao.
 * 
 */
@MappedSuperclass
@FilterDef(name = "tenant", defaultCondition = "id_multitenant = :tenantId", parameters = {
		@ParamDef(name = "tenantId", type = "long") })
@Filter(name = "tenant")
public abstract class BaseMultiTenantEntity extends BaseEntity implements IBaseMultiTenantEntity {

    // With insertable and updatable false, setMultiTenantId changes only the in-memory value. The
    // "tenant" filter, when enabled, matches rows on this same column.
    @Column(name = "id_multitenant", insertable = false, updatable = false)
    private long multiTenantId;

    /**
     * Retorna multiTenantId.
     * 
     * @return long
     */
    public long getMultiTenantId() {
        return multiTenantId;
    }

    /**
     * Atribui multiTenantId.
     * 
     * @param multiTenantId
     *            long
     */
    public void setMultiTenantId(long multiTenantId) {
        this.multiTenantId = multiTenantId;
    }

}
