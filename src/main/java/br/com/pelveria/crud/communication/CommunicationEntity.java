/*
 * Maps one stored communication message in a multi-tenant table. A row holds a sequence-generated
 * id, an optional numeric type and code pair, a title, body and link, and sender and recipient
 * ids. An entity can be copied from any ICommunication; CommunicationFacade and
 * CommunicationListAction both build entities this way. When no link is set, getLink falls back to
 * a link to the communication list that carries the id.
 */
package br.com.pelveria.crud.communication;

import br.com.pelveria.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.annotation.PelveRiaSearchField;
import br.com.pelveria.crud.entity.CrudMultiTenantEntity;
import br.com.pelveria.util.type.FieldType;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Table(name = "tb_comunicacaomensagem")
@Entity
@SequenceGenerator(name = "ComunicacaoMensagemIdSequence", sequenceName = "sq_idcomunicacaomensagem", allocationSize = 1)
@Cacheable
public class CommunicationEntity extends CrudMultiTenantEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ComunicacaoMensagemIdSequence")
    @Column(name = "id_comunicacaomensagem")
    private Long id;

    /**
     * Type and code together identify a message by its source. CommunicationListAction looks rows
     * up by this pair plus the recipient.
     */
    @Column(name = "tp_comunicacaomensagem")
    private Integer type;

    @Column(name = "cd_comunicacaomensagem")
    private Long code;

    @Column(name = "ds_titulo", nullable = false, length = 500)
    @PelveRiaColumnDataTable(title = "label.titulo", type = FieldType.DESCRIPTION, position = 1)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String title;

    /**
     * The body is required and may hold at most 4000 characters. It is shown second in the table
     * as a memo column, with sorting turned off by order = false.
     */
    @Column(name = "mm_corpo", nullable = false, length = 4000)
    @PelveRiaColumnDataTable(title = "label.mensagem", type = FieldType.MEMO, position = 2, order = false)
    @Size(max = 4000, message = "{message.maxSizeExceeded}")
    private String body;

    /**
     * The link is optional. An empty value is replaced with a derived link in getLink once the
     * entity has an id.
     */
    @Column(name = "ee_link", length = 500)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    private String link;

    /**
     * The sender id is required by the column.
     */
    @Column(name = "cd_remetente", nullable = false)
    private Long from;

    @Column(name = "cd_destinatario", nullable = false)
    // Hidden filter: CommunicationListAction sets it to the logged user, so the list holds only
    // the user's own messages.
    @PelveRiaSearchField(label = "label.destinatario", type = FieldType.NUMBER, hide = true)
    private Long to;

    public CommunicationEntity() {
        super();
    }

    /**
     * Copies all eight values ICommunication exposes, id included. The link is read through the
     * source's getLink, so a CommunicationEntity source passes in its derived default link as a
     * stored value.
     */
    public CommunicationEntity(ICommunication communication) {
        super();
        setId(communication.getId());
        setType(communication.getType());
        setCode(communication.getCode());
        setTitle(communication.getTitle());
        setBody(communication.getBody());
        setFrom(communication.getFrom());
        setTo(communication.getTo());
        setLink(communication.getLink());
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    /**
     * When no link is stored and an id exists, a link to the list page is built. For example, id
     * 42 with a null or empty link gives ../communication/communicationList.jsf?id=42. With a null
     * id, the stored link is returned unchanged, even if it is null or empty.
     * CommunicationListAction reads an id request parameter in the same form.
     */
    public String getLink() {
        if ((link == null || link.isEmpty()) && id != null) {
            //generate link default
            return "../communication/communicationList.jsf?id=" + id;
        }
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
