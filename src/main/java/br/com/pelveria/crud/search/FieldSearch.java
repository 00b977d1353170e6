/*
 * Describes one field of a CRUD search filter. It is built by a fluent chain that starts at
 * createInstance, and each builder method returns the same instance. The is* predicates classify
 * the field from tipo, classeAtributo and the identity of anotacao. A typed value is stored by
 * setValue, with optional zero padding. isAddedValue decides whether the field joins the query,
 * getValueReadyFilter turns the value into a query parameter (LIKE patterns, day bounds, enum
 * constants, entities by id), and getParametroJpaql supplies that parameter's name. valueWhereJpa
 * holds extra named parameters for a custom where clause.
 */
package br.com.pelveria.crud.search;

import br.com.pelveria.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.CaracterUtils;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.type.ConditionSearchType;
import br.com.pelveria.util.type.FieldType;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.faces.convert.Converter;

/**
 * 
 * Classe genérica para preencher os campos de um filtro de um CRUD
 *
 */
public class FieldSearch {
	
	/**
	 * Class of the annotation that produced this field. isCombobox, isComboboxCommandJpa,
	 * isCheckbox, isAddedValue and valueCorrect compare it by identity (==), not by equals.
	 */
	private Class<?> anotacao;
	private String id, mask, descricao, fieldShowCombobox, fieldValueCombobox;
	private Collection<?> itemsCombobox;
	private FieldType tipo;
	private String atributo, whereJpa, toolTip, labelFirstItem;
	private Object value;
	private ConditionSearchType condition;
	private Converter<?> converterJsf;
	/**
	 * visible and clearValueByButton start true. The other flags start false until a builder
	 * method changes them.
	 */
	private boolean hideCode, visible = true, disabled, active, visibleFirstItem, clearValueByButton = true, zeroLeft;
	private boolean showCondition, disabledCondition;
	/**
	 * Target width for the zero padding done in setValue. At 0, or at any width not longer than
	 * the value's text, Math.max yields 0 zeros and the value is left unchanged.
	 */
	private int quantityZeroLeft;
	private Integer linha, coluna, span;
	private Class<?> classeAtributo;
	/**
	 * Created in the constructor, so add and remove calls never meet a null map unless it is
	 * replaced elsewhere.
	 */
	private Map<String, Object> valueWhereJpa;
	/**
	 * Tab used when tabName is never called on the field.
	 */
	private String tabName = "label.principal";
	private Class<?> classEntityLookup;
	private int tabOrder;

	
	private FieldSearch() {
		active = true;
		labelFirstItem = BundleUtils.messageBundle("label.todos");
		visibleFirstItem = true;
		valueWhereJpa = new HashMap<>();
	}

	public static FieldSearch createInstance() {
		return new FieldSearch();
	}
	
	/**
	 * Método GET
	 */
	public Class<?> getAnotacao() {
		return this.anotacao;
	}

	/**
	 * Método GET
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Método SET
	 */
	public void setId(String id) {
		this.id = id;
	}	
	
	/**
	 * Método GET
	 */
	public String getMask() {
		return this.mask;
	}	
	

	/**
	 * Método GET
	 */
	public FieldType getTipo() {
		return this.tipo;
	}

	/**
	 * Método GET
	 */
	public String getAtributo() {
		return this.atributo;
	}

	/**
	 * Método GET
	 */
	public String getWhereJpa() {
		// Null is mapped to "" so that getValueReadyFilter can call isEmpty on the result without
		// a null check.
		return (whereJpa == null ? "" : this.whereJpa);
	}	
	
	/**
	 * Método GET
	 */
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Método GET
	 */
	public ConditionSearchType getCondition() {
		return this.condition;
	}

	/**
	 * Método SET
	 */
	
	public void setCondition(ConditionSearchType condition) {
		this.condition = condition;
	}
	
	/**
	 * Método GET
	 */
	
	public Converter getConverterJsf() {
		return this.converterJsf;
	}
	
	/**
	 * Método GET
	 */
	public Object getValue() {
		// Numeric fields return a value rebuilt by valueCorrect, not the stored text, so the
		// result's type can differ from what setValue received.
		return valueCorrect(this.value);
	}

	/**
	 * Método SET
	 */
	public void setValue(Object value) {
		
		// With zero padding on and quantityZeroLeft 5, input 42 becomes the String "00042", and
		// input "123456" stays as it is because 5 minus 6 is clamped to 0 zeros. Padding always
		// turns the value into a String, whatever type was passed in.
		if (value == null)
			this.value = null;
		else
		if (zeroLeft)		
			this.value = "0".repeat(Math.max(0, quantityZeroLeft - value.toString().length())) + value; 
		else
			this.value = value;
		
	}

	/**
	 * Método GET
	 */
	public boolean isHideCode() {
		return this.hideCode;
	}

	/**
	 * Método GET
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Método GET
	 */
	public boolean isDisabled() {
		return this.disabled;
	}

	/**
	 * Método GET
	 */
	public boolean isShowCondition() {
		return this.showCondition;
	}	
	
	/**
	 * Método GET
	 */
	public boolean isDisabledCondition() {
		return this.disabledCondition;
	}	
	
	/**
	 * Método GET
	 */
	public Integer getLinha() {
		return this.linha;
	}

	/**
	 * Método GET
	 */
	public Integer getColuna() {
		return this.coluna;
	}
	
	/**
	 * Método GET
	 */
	public Integer getSpan() {
		return span;
	}	
	
	/**
	 * Método GET
	 */
	public String getTabName() {
		return tabName;
	}	
	
	/**
	 * Método GET
	 */
	public int getTabOrder() {
		return tabOrder;
	}	

	/**
	 * Método GET
	 */	
	public boolean isActive() {
		return this.active;
	}
	
	/**
	 * Método GET
	 */
	public String getLabelFirstItem() {
		return labelFirstItem; 
	}
	
	/**
	 * Método GET
	 */
	public boolean isVisibleFirstItem() {
		return visibleFirstItem;
	}
	
	/**
	 * Método GET
	 */
	public String getToolTip() {
		return this.toolTip;
	}	
	
	/**
	 * Método GET
	 * Descrição: Utilizado no comando SQL para substituir campos da condição WHERE
	 */
	public String getParametroJpaql() {
		// Turns a dotted id such as cliente.nome into cliente_nome for use as a named parameter.
		// id must be set before this is called.
		return this.id.replace(".", "_");
	}
	
	/**
	 * Método GET
	 */
	public Class<?> getClassAttribute(){
		return classeAtributo;
	}
	
	/**
	 * Método GET
	 */
	public Map<String, Object> getValueWhereJpa(){
		// Returns the map itself, so changes a caller makes to it alter this field's parameters.
		return valueWhereJpa;
	}

	
	/**
	 * Método GET
	 */	
	public boolean isClearValueByButton() {
		return clearValueByButton;
	}

	/**
	 * Método GET
	 */
	public boolean isZeroLeft() {
		return zeroLeft;
	}

	/**
	 * Método GET
	 */	
	public boolean isCep() {
		// Each type predicate compares tipo against one FieldType or a group of them. Most of them
		// return false when tipo is null.
		return (tipo != null && tipo.equals(FieldType.CEP));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isCnpj() {
		return (tipo != null && tipo.equals(FieldType.CNPJ));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isCnpjBase() {
		return (tipo != null && tipo.equals(FieldType.CNPJ_BASE));
	}		
	
	/**
	 * Método GET
	 */	
	public boolean isCpfCnpj() {
		return (tipo != null && tipo.equals(FieldType.CPFCNPJ));
	}
	
	/**
	 * Método GET
	 */
	public boolean isCodigo() {
		return (tipo != null && tipo.equals(FieldType.CODE));
	}
	
	/**
	 * Método GET
	 */
	public boolean isMonthYear() {
		return (tipo != null && tipo.equals(FieldType.MONTH_YEAR));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isCpf() {
		return (tipo != null && tipo.equals(FieldType.CPF));
	}
	/**
	 * Método GET
	 */
	public boolean isDate() {
		// The short circuit means classeAtributo is read only when tipo is DATE, and then it must
		// be non-null, because Class.isAssignableFrom throws on null.
		return (FieldType.DATE.equals(tipo) && Date.class.isAssignableFrom(classeAtributo));
	}

	/**
	 * Método GET
	 */
	public boolean isDateTime() {
		return (FieldType.DATE_TIME.equals(tipo) && Date.class.isAssignableFrom(classeAtributo));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isLocalDate() {
		// Covers DATE fields whose attribute class is not a Date subtype. isDate and isLocalDate
		// never hold together, and between them they cover every DATE field.
		return (!isDate() && FieldType.DATE.equals(tipo));
	}
	
	/**
	 * Método GET
	 */
	public boolean isLocalDateTime() {
		return (!isDateTime() && FieldType.DATE_TIME.equals(tipo));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isDescriptionNameGeneric() {
		return (tipo != null && (tipo.equals(FieldType.DESCRIPTION) || tipo.equals(FieldType.GENERIC) || tipo.equals(FieldType.NAME)));
	}			

	/**
	 * Método GET
	 */
	public boolean isDescriptionNameGenericSmall() {
		return (tipo != null && (tipo.equals(FieldType.SHORT_DESCRIPTION) || tipo.equals(FieldType.SHORT_NAME)));
	}	
	
	/**
	 * Método GET
	 */
	public boolean isPassword() {
		return (tipo != null && tipo.equals(FieldType.PASSWORD));
	}		
	
	/**
	 * Método GET
	 */
	public boolean isEmail() {
		return (tipo != null && tipo.equals(FieldType.EMAIL));
	}		
	
	/**
	 * Método GET
	 */
	public boolean isHour() {
		// Calls equals on tipo directly, so tipo must be non-null before isHour is called.
		// isTelephone has the same precondition.
		return tipo.equals(FieldType.HOUR);
	}		
	
	/**
	 * Método GET
	 */	
	public boolean isIm() {
		return (tipo != null && tipo.equals(FieldType.IM));
	}	
	
	/**
	 * Método GET
	 */	
	public boolean isMemo() {
		return (tipo != null && tipo.equals(FieldType.MEMO));
	}	
	
	/**
	 * Método GET
	 */	
	public boolean isNumber() {
		// Fields matching isNumber (NUMBER, QUANTITY, SEQUENCE) or isDecimals (PERCENTAGE, RATE,
		// MONEY) are rebuilt through classeAtributo in both valueCorrect and getValueReadyFilter.
		return (tipo != null && (tipo.equals(FieldType.NUMBER) || tipo.equals(FieldType.QUANTITY) || tipo.equals(FieldType.SEQUENCE)));
	}
	
	/**
	 * Método GET
	 */	
	public boolean isDecimals() {
		return (tipo != null && (tipo.equals(FieldType.PERCENTAGE) || tipo.equals(FieldType.RATE) || tipo.equals(FieldType.MONEY)));
	}	
	
	/**
	 * Método GET
	 */	
	public boolean isRg() {
		return (tipo != null && tipo.equals(FieldType.RG));
	}		
	
	/**
	 * Método GET
	 */	
	public boolean isCombobox() {
		// Identity check against the annotation class given to annotation().
		return anotacao == PelveRiaSearchFieldCombobox.class;
	}
	
	/**
	 * Método GET
	 */	
	public boolean isComboboxCommandJpa() {
		return anotacao == PelveRiaSearchFieldComboboxCommandJpa.class;
	}	
	
	/**
	 * Método GET
	 */	
	public boolean isTelephone() {
		return (tipo.equals(FieldType.TELEPHONE));
	}		
	
	/**
	 * Método GET
	 */	
	public boolean isCheckbox() {
		return anotacao == PelveRiaSearchFieldCheckbox.class;
	}		
		
	/**
	 * Método GET
	 */
	public boolean isBoolean() {
		return FieldType.BOOLEAN.equals(tipo);
	}
	
	/**
	 * Método GET
	 */	
	public boolean isEntity() {
		return (tipo != null && tipo.equals(FieldType.ENTITY));
	}	
	
	/**
	 * Método GET
	 */
	public String getFieldShowCombobox() {
		return this.fieldShowCombobox;
	}		
	
	/**
	 * Método GET
	 */
	public String getFieldValueCombobox(){
		return this.fieldValueCombobox;
	}
	
	/**
	 * Método GET
	 */
	public Collection getItemsCombobox(){
		return this.itemsCombobox;
	}	
	
	/**
	 * Método SET
	 */
	public FieldSearch annotation(Class<?> anotacao){
		// The annotation class chosen here decides isCombobox, isComboboxCommandJpa and
		// isCheckbox, and also changes how isAddedValue and valueCorrect treat the value.
		this.anotacao = anotacao;
		return this;
	}	
	
	/**
	 * Método SET
	 */
	public FieldSearch id(String id){
		this.id = id;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 
	public FieldSearch mask(String mask){
		this.mask = mask;
		return this;
	}
	
	/**
	 * Método SET
	 */ 
	public FieldSearch classAttribute(Class<?> classeAtributo){
		this.classeAtributo = classeAtributo;
		return this;
	}
	
	/**
	 * Método SET
	 */ 
	public FieldSearch type(FieldType tipo){
		this.tipo = tipo;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 
	public FieldSearch attribute(String atributo){
		this.atributo = atributo;
		return this;
	}		
	
	/**
	 * Método SET
	 */ 
	public FieldSearch condition(ConditionSearchType condicao){
		this.condition = condicao;
		return this;
	}	
		
	/**
	 * Método SET
	 */ 
	public FieldSearch description(String descricao){
		this.descricao = descricao;
		return this;
	}	
	
	/**
	 * Método SET
	 */	
	public FieldSearch value(Object value){
		// Stores the value directly and skips the zero padding that setValue applies.
		this.value = value;
		return this;
	}	
	
	/**
	 * Método SET
	 */	
	public FieldSearch clearValueByButton(boolean clearValueByButton) {
		this.clearValueByButton = clearValueByButton;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 
	public FieldSearch active(boolean active){
		this.active = active;
		return this;
	}
		
	/**
	 * Método SET
	 */ 	
	public FieldSearch active(){
		this.active = true;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch inactive(){
		this.active = false;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch hideCode(){
		this.hideCode = true;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch hide(){
		this.visible = false;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch hide(boolean hide){
		// Inverts the argument into visible, so hide(true) does the same as hide() and hide(false)
		// makes the field visible.
		this.visible = !hide;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch disabled(){
		this.disabled = true;
		return this;
	}		
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch visible(){
		this.visible = true;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch visible(boolean visible){
		this.visible = visible;
		return this;
	}		
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch visibleCondition(boolean showCondition){
		this.showCondition = showCondition;
		return this;
	}		
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch disabledCondition(boolean disabledCondition){
		this.disabledCondition = disabledCondition;
		return this;
	}
		
	/**
	 * Método SET
	 */ 	
	public FieldSearch line(Integer linha){
		this.linha = linha;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch column(Integer coluna){
		this.coluna = coluna;
		return this;
	}	
		
	/**
	 * Método SET
	 */ 	
	public FieldSearch where(String whereJpa){
		this.whereJpa = whereJpa;
		return this;
	}
		
	/**
	 * Método SET
	 */
	public FieldSearch span(Integer span) {
		this.span = span;
		return this;
	}
		
	/**
	 * Método SET
	 */
	public FieldSearch tabName(String tabName) {
		this.tabName = tabName;
		return this;
	}
	
	/**
	 * Método SET
	 */
	public FieldSearch tabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch tooltip(String toolTip){
		this.toolTip = toolTip;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch labelFirstItem(String labelFirstItem) {
		this.labelFirstItem = labelFirstItem;
		return this;
	}  
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch visibleFirstItem(boolean visibleFirstItem) {
		this.visibleFirstItem = visibleFirstItem;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch itemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch fieldShowCombobox(String fieldShowCombobox) {
		this.fieldShowCombobox = fieldShowCombobox;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch fieldValueCombobox(String fieldValueCombobox) {
		this.fieldValueCombobox = fieldValueCombobox;
		return this;
	}			
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch clearValueByButton() {
		this.clearValueByButton = true;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch noClearValueByButton() {
		this.clearValueByButton = false;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch classEntityLookup(Class<?> classEntityLookup) {
		this.classEntityLookup = classEntityLookup;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch zeroLeft(boolean zeroLeft) {
		// Padding only happens in setValue, and it also needs quantityZeroLeft to be greater than
		// the length of the value's text.
		this.zeroLeft = zeroLeft;
		return this;
	}
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch zeroLeft() {
		this.zeroLeft = true;
		return this;
	}	
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch noZeroLeft() {
		this.zeroLeft = false;
		return this;
	}		
	
	/**
	 * Método SET
	 */ 	
	public FieldSearch quantityZeroLeft(int quantityZeroLeft) {
		this.quantityZeroLeft = quantityZeroLeft;
		return this;
	}	
	
	/**
	 * Método SET
	 * Descrição: Se a classe informada for a própria interface Converter, nenhum conversor é criado
	 */ 	
	public FieldSearch converterJsf(Class<? extends Converter> clazzConverter) {
		try {
			// Passing the Converter interface itself leaves converterJsf as it was. An abstract
			// class or an interface cannot be instantiated this way.
			if (clazzConverter.equals(Converter.class))
				return this;
			
			// newInstance needs an accessible no-argument constructor. If it fails, the stack
			// trace is printed, the previous converter is kept (null if none was ever set), and
			// the chain goes on.
			this.converterJsf = clazzConverter.newInstance();
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return this;
	}
			
	/**
	 * Método
	 */ 	
	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		// Parameters are keyed by name, so adding an existing name replaces its earlier value.
		this.valueWhereJpa.put(nameParam, valueParam);
	}	
	
	/**
	 * Método
	 */ 	
	public void removeParamValueWhereJpa(String nameParam) {
		this.valueWhereJpa.remove(nameParam);
	}	
	
	/**
	 * Método: resolve o bean FilterSelectAction da entidade de lookup
	 */ 
	public Object getFilterSelectAction(){
		// Evaluates the expression built by getFilterSelectActionStr through JsfUtils and returns
		// the resulting object.
		return JsfUtils.resolveExpressionLanguage(getFilterSelectActionStr());
	}
	
	/**
	 * Método: monta a expressão EL do bean FilterSelectAction da entidade de lookup
	 */ 
	public String getFilterSelectActionStr(){
		// For a ClienteEntity class this builds #{clienteFilterSelectAction}. Only the first
		// letter is lowercased, and every "Entity" in the rest of the name is replaced.
		// classEntityLookup must be set before this is called.
		return "#{" + (this.classEntityLookup.getSimpleName().substring(0, 1).toLowerCase() + (this.classEntityLookup.getSimpleName().substring(1).replace("Entity", "FilterSelectAction"))) + "}";
	}	
	
	/**
	 * Método GET
	 */		
	@SuppressWarnings("unchecked")
	public String getFormattedValue() {
		
		// Null gives an empty string. With no tipo, a Map value is shown as its entries joined by
		// ", ". Any other value uses toString. With a tipo, formatting is delegated to
		// tipo.format.
		if (value == null)
			return "";
		
		if (tipo == null)
			if (Map.class.isAssignableFrom(value.getClass())) {
				Map<String, Object> mapValue = (Map<String, Object>) value;
				
				return mapValue.entrySet().stream().map(entry -> {
					Optional<Object> description = Optional.empty();
					
					// Only enum entries get a text, from descricao or else description; any other
					// entry adds an empty string between the commas. Each entry value must be
					// non-null, since getClass is called on it.
					if (entry.getValue().getClass().isEnum()) {
						description = ReflectionUtils.getOptionalValueByName(entry.getValue(), "descricao");
						
						if (!description.isPresent())
							description = ReflectionUtils.getOptionalValueByName(entry.getValue(), "description");
					}
					
					return description.isPresent() ? description.get().toString() : "";
				}).collect(Collectors.joining(", "));
				
			} else
				return value.toString();
		else
			return tipo.format(value);
		
	}
	
	/**
	 * Método GET
	 */	
	public boolean isAddedValue() {
		// Decides whether this field takes part in the filter. A combobox with a JPA command
		// counts any non-empty text. A field with its own where clause and the PelveRiaSearchWhereJpa
		// annotation needs a non-empty map or any other non-null value. A checkbox counts only
		// when true. Without a where clause, a condition is required and an empty collection does
		// not count.
		if (value == null)
			return false;		
		else
		if (isComboboxCommandJpa())
			return (value != null && !value.toString().isEmpty());
		else
		if (whereJpa != null && !whereJpa.isEmpty())
			if (anotacao == PelveRiaSearchWhereJpa.class)
				if (Map.class.isAssignableFrom(value.getClass()))
					return ((Map<String,Object>) value).size() > 0;
				else
					return (value != null);
			else
			if (isCheckbox())
				return (Boolean) value;
			else
			return (condition != null && value != null);
		else
			return (condition != null && getQuantityValue() > 0);
		
	}
	
	/**
	 * Método GET
	 */
	public int getQuantityValue() {
		
		// A collection counts its elements, any other non-null value counts 1, and null counts 0.
		// An empty list therefore gives 0, so isAddedValue rejects it when there is no where
		// clause.
		if (isCollection())
			return ((Collection<?>) value).size();
		else
		if (value != null)
			return 1;
		else
			return 0;
		
	}
	
	/**
	 * Método GET
	 */	
	public Object getValueReadyFilter() {
		
		// A field that does not join the filter, or holds a collection, gets its raw value back. A
		// Date with LESS_EQUAL is moved to the end of its day and one with LARGER_EQUAL to the
		// start. A Date with any other condition falls through to the checks below.
		if (!isAddedValue())
			return value;
		else
		if (isCollection())
			return value;
		else
		if (isDate())
			if (condition.equals(ConditionSearchType.LESS_EQUAL))
				return DateUtils.toDateEndOfDay((Date) value);
			else
			if (condition.equals(ConditionSearchType.LARGER_EQUAL))
				return DateUtils.toDateStartOfDay((Date) value);

		// From here the first match wins. Date kinds that are not java.util.Date return unchanged.
		// Document-like types pass their text through CaracterUtils.somenteNumero and add % where
		// the condition leaves the text open: both sides for CONTAINS and NOT_CONTAINS, trailing
		// for STARTS_WITH, leading for ENDS_WITH. Numeric types become a Long when the attribute
		// is id, otherwise an instance of classeAtributo. Other text gets the same % wrapping, and
		// it is lowercased only when there is no where clause, so "Silva" with STARTS_WITH becomes
		// "silva%".
		if (isLocalDate())
			return value;
		else
		if (isLocalDateTime())
			return value;
		else
		if (isCpf() || isCnpj() || isCpfCnpj() || isCnpjBase() || isCep())
			if (condition.equals(ConditionSearchType.CONTAINS) || condition.equals(ConditionSearchType.NOT_CONTAINS))
				return ("%" + CaracterUtils.somenteNumero((String) value) + "%");
			else
			if (condition.equals(ConditionSearchType.STARTS_WITH))
				return (CaracterUtils.somenteNumero((String) value) + "%");				
			else
			if (condition.equals(ConditionSearchType.ENDS_WITH))
				return ("%" + CaracterUtils.somenteNumero((String) value));					
			else
				return (CaracterUtils.somenteNumero((String) value));
		else
		if (isNumber() || isDecimals())
			if (atributo.equals("id"))
				return Long.valueOf(value.toString());
			else
				return ReflectionUtils.createInstance(classeAtributo, new Object[]{value.toString()});
		else
		if (condition != null && !isCollection() && (condition.equals(ConditionSearchType.CONTAINS) || condition.equals(ConditionSearchType.NOT_CONTAINS)))
			return ("%" + (getWhereJpa().isEmpty() ? value.toString().toLowerCase() : value.toString()) + "%");
		else
		if (condition != null && !isCollection() && condition.equals(ConditionSearchType.STARTS_WITH))
			return ((getWhereJpa().isEmpty() ? value.toString().toLowerCase() : value.toString()) + "%");			
		else
		if (condition != null && !isCollection() && condition.equals(ConditionSearchType.ENDS_WITH))	
			return ("%" + (getWhereJpa().isEmpty() ? value.toString().toLowerCase() : value.toString()));							
		else
		if (classeAtributo != null && classeAtributo.isEnum() && value.getClass() == String.class) {
			// Reached only for a String value on an enum attribute. Enum.valueOf needs the exact
			// constant name and throws IllegalArgumentException for any other text.
			Class<? extends Enum> classeEnum = (Class<? extends Enum>) classeAtributo; 
			return Enum.valueOf(classeEnum, value.toString());
		} else
		if (Long.class.isAssignableFrom(value.getClass()) && classeAtributo != null && classeAtributo != void.class && IBaseEntity.class.isAssignableFrom(classeAtributo))
			try {
				// getConstructor finds only a public no-argument constructor. The new entity
				// carries nothing but the id, parsed from the Long's text.
				Object instanceBaseEntity = classeAtributo.getConstructor().newInstance();
				((IBaseEntity) instanceBaseEntity).setId(Long.valueOf(value.toString()));
				return instanceBaseEntity;
			} catch (Exception ex) {
				// On any failure the exception is logged and the raw Long is returned by the final
				// line.
				LogUtils.generate(ex);
			}
		    
		// Values that match none of the conversions above are returned as stored.
		return value;
		
	}
	
	/**
	 * Método GET
	 */	
	public boolean isCollection() {
		
		// Checks the runtime class, so any Collection implementation counts and null never does.
		return (value != null && Collection.class.isAssignableFrom(value.getClass()));

	}	
	
	/**
	 * Método toString
	 */
	@Override
	public String toString() {
		// Shows the stored value directly, without the numeric rebuild that getValue applies.
		return "Tipo: " + tipo + " Atributo: " + atributo + " Descrição: " + descricao + " Condição: " + condition + " Conteudo: " + value;
	}
	
	/**
	 * Numeric types are rebuilt from their text form through the constructor of classeAtributo.
	 * Values for PelveRiaSearchWhereJpa and collections are returned as stored.
	 */
	private Object valueCorrect(Object conteudo) {

		// Null is returned first so that toString is never called on it. The annotation check runs
		// before the numeric check, so fields from PelveRiaSearchWhereJpa keep their value even
		// when tipo is numeric.
		if (conteudo == null)
			return conteudo;
		else
		if (anotacao == PelveRiaSearchWhereJpa.class)
			return conteudo;
		else
		if (isCollection())
			return conteudo;
		else
		if (isNumber() || isDecimals())				
			return ReflectionUtils.createInstance(classeAtributo, new Object[]{conteudo.toString()});
		else
			return conteudo;
	}
	
}
