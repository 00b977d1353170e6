package br.com.pelveria.crud.action;

import br.com.pelveria.crud.facade.IBaseFacade;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.model.IBaseEntity;
import br.com.pelveria.util.type.FieldType;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * List screen contract for entity E, whose facade F works on the same entity type. The filter
 * tabs, the search object and filling of the data model come from IDivListFilter.
 */
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> extends IDivListFilter<E> {

  /**
   * Model bound to the DataTable's value attribute, as in the example under setListaSelecionados.
   */
  LazyDataModelPaginator<E> getDataModel();

  /**
   * Define um valor para um atributo, de forma direta na instância.
   *
   * @param name  Atributo
   * @param value Valor
   */
  void setValueFilter(String name, Object value);

  /**
   * Retorna uma lista de elementos selecionados na Datatable.
   *
   * @return lista de elementos selecionados.
   */
  List<E> getListaSelecionados();

  /**
   * Caso as linhas do DataTable possa ser selecionadas.<br>
   * Atualiza as linhas selecionadas no DataTable.<br>
   * Para isso, a DataTable deve conter o atributo 'selection'. Exemplo: {@code <p:dataTable var="_item" value="#{usuarioListaAction.dataModel}"
   * rowKey="#{_item.id}" selection="#{usuarioListaAction.listaSelecionados}" > }<br>
   *
   * @param listaSelecionados Lista de elementos selecionados.
   */
  void setListaSelecionados(List<E> listaSelecionados);

  /**
   * Retorna se o menu está desabilitado através do atributo 'orderMenu'.
   *
   * @param menuAttributes com os menus e ordenação.
   * @return se o menu deve ser processado.
   */
  boolean isDisabledAttributeOrder(Map<String, String> menuAttributes);

  /**
   * Processa a tranferência de um ordenador para outro
   *
   * @param event Evento
   */
  void onTransferReportGroup(TransferEvent event);

  /**
   * Atualiza ordem das coluna de acordo com o filtro
   */
  void onReorderReportGroup();

  /**
   * Retorna uma lista de objetos <code>ColumnList</code> que define a forma como as colunas da DataTable são mostradas.
   *
   * @return Lista de <code>ColumnList</code>
   */
  List<IColumnList> getListColumnDataTable();

  /**
   * Retorna a Facade
   *
   * @return Facade
   */
  F getFacade();

  /**
   * Linha selecionada na Datatable: Verifica se está no modo de seleção única, pegando o elemento selecionado. Verifica se está no modo de seleção múltipla,
   * pegando os elementos selecionados.
   *
   * @param event Evento de seleção
   */
  void onRowSelect(SelectEvent event);

  /**
   * Linha não selecionada na Datatable: Seleção única, banco de dados não está no modo de edição ou exclusão. Seleção múltipla não possuem linhas
   * selecionadas.
   *
   * @param event Evento de tirar a seleção
   */
  void onRowUnselect(UnselectEvent event);

  /**
   * Retorna os menus
   *
   * @return Lista de menus
   */
  List<ItemMenuArch> getMenuActions();

  /**
   * Informa se o CRUD possui alguma ação dinâmica
   *
   * @return <code>true</code> contrário <code>false</code>
   */
  boolean isExistsActionDynamic();

  /**
   * Processa o método da ação dinâmica
   *
   * @param nomeMetodo Nome do método
   * @param entidade   Entidade
   * @throws InvocationTargetException Exceção de invocação
   * @throws IllegalAccessException    Exceção de acesso
   */
  void processMethodMenuAction(String nomeMetodo, Object entidade)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Processa o método da ação dinâmica
   *
   * @param nomeMetodo Nome do método
   * @throws InvocationTargetException Exceção de invocação
   * @throws IllegalAccessException    Exceção de acesso
   */
  void processMethodMenuAction(String nomeMetodo) throws InvocationTargetException, IllegalAccessException;

  /**
   * Processa a condição de renderização do método
   *
   * @param nomeMetodo Nome do método
   * @param entidade   Entidade
   * @return Resultado da condição
   * @throws InvocationTargetException Exceção de invocação
   * @throws IllegalAccessException    Exceção de acesso
   */
  boolean processMethodRenderedEvaluation(String nomeMetodo, Object entidade)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Processa a condição de renderização do método
   *
   * @param funcao   Função
   * @param entidade Entidade
   * @return Resultado da condição
   */
  boolean processRenderedEvaluation(Predicate funcao, Object entidade);

  /**
   * Processa a condição de desabilita do método
   *
   * @param nomeMetodo Nome do método
   * @param entidade   Entidade
   * @return Resultado da condição
   * @throws InvocationTargetException Exceção de invocação
   * @throws IllegalAccessException    Exceção de acesso
   */
  boolean processMethodDisabledEvaluation(String nomeMetodo, Object entidade)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Processa a condição de desabilita do método
   *
   * @param funcao   Função
   * @param entidade Entidade
   * @return Resultado da condição
   */
  boolean processDisabledEvaluation(Predicate funcao, Object entidade);

  /**
   * Processa o método download da ação dinâmica
   *
   * @param nomeMetodo Nome do método
   * @param entidade   Entidade
   * @return Conteúdo do arquivo
   * @throws InvocationTargetException Exceção de invocação
   * @throws IllegalAccessException    Exceção de acesso
   */
  StreamedContent processMethodMenuDownload(String nomeMetodo, Object entidade)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Disabled and visible are asked separately, so the insert button can be shown but not
   * clickable.
   */
  boolean isDisabledInsert();

  boolean isVisibleInsert();

  /**
   * Método utiliza da filtragem feito na DataTable e, por meio dos atributos: <b>first</b> e <b>rows</b>, configura o objeto de busca para listar apenas
   * registros que está sendo apresentado, para quando a aplicação for voltar de uma visão de Cadastro, para esta lista, restaurar o estado que estava
   * anteriormente.
   */
  void saveLastSearch();

  /**
   * Quando a página da DataTable é alterada, recupera a ultima pesquisa.
   *
   * @param event Evento de mudar página
   */
  void changePageDataTableEvent(PageEvent event);

  /**
   * Recupera a ultima pesquisa.
   */
  void restoreLastSearch();

  /**
   * Both exports hand the file back as a StreamedContent instead of writing it anywhere.
   */
  StreamedContent exportPdf();

  StreamedContent exportExcel();

  /**
   * Same split as for insert: the print button can be visible while disabled.
   */
  boolean isDisabledPrint();

  boolean isVisiblePrint();

  IAcessMenu getAcessMenu();

  /**
   * Captura a coluna da DataTable pelo campo
   *
   * @param field Campo
   * @return Coluna encontrada
   */
  Optional<IColumnList> getColumnDataTable(String field);

  FieldSearch newSearchField(FieldType type, String field, Object value);

  /**
   * Returns an empty Optional instead of null when the search has no entry for that field.
   */
  Optional<FieldSearch> getFieldSearch(String field);

  /**
   * addParam and removeParam take the dynamic method name as their key; getParams exposes the
   * collected parameters.
   */
  void addParam(String methodDynamic, Object param);

  void removeParam(String methodDynamic);

  Map<String, Object> getParams();

  void orderByDesc(String attributeOrder);

  String getTemplateReport();

  boolean isReportPortrait();

  /**
   * Type parameters are erased at runtime, so the entity class has to be returned explicitly
   * wherever code needs E as a Class.
   */
  Class<E> classEntity();
}
