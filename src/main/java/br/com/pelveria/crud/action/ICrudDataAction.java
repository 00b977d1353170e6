package br.com.pelveria.crud.action;

import br.com.pelveria.model.ICrudEntity;
import br.com.pelveria.model.type.ActionCrudType;

import javax.validation.groups.Default;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Contract of the data screen for one CRUD entity. Each deprecated default here only forwards to
 * its English-named replacement. An override therefore belongs on the English method, because
 * callers of the new name never reach an override of the deprecated one.
 */
public interface ICrudDataAction<E extends ICrudEntity, F> extends IBaseDataAction<F> {

  void startEnviroment();

  E getEntity();

  ActionCrudType getActionCrud();

  /**
   * Método retorna a descrição da ação do CRUD conforme ação passada na query string, usando-se ActionCrud.<br> <br> Através desse método pode-se personalizar
   * a descrição global do StateCrud.
   *
   * @return Descrição da ação do CRUD.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  String getDescricaoAcao();

  /**
   * Retorna a descrição da ação do CRUD conforme a opção passada pela query string.<br> <br> Através desse método pode-se personalizar a descrição do botão Gravar
   * do StateCrud.
   *
   * @return Descrição da ação do CRUD.
   */
  String getLabelAction();

  /**
   * Retorna a descrição do título do botão Gravar.<br> <br> Através desse método pode-se personalizar a descrição do botão Gravar do StateCrud.
   *
   * @return Descrição do Gravar.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default String getDescricaoBotaoGravar() {
    return getLabelButtonSave();
  }

  /**
   * Retorna a descrição do título do botão Gravar.<br> <br> Através desse método pode-se personalizar a descrição do botão Gravar do StateCrud.
   *
   * @return Descrição do Gravar.
   */
  String getLabelButtonSave();

  String getLabelButtonCancel();

  String getLabelButtonReturn();

  String getPageList();

  /**
   * Através desse método pode-se personalizar se o botão do Cancelar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Cancelar será mostrado.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean isMostraBotaoCancelar() {
    return isShowButtonCancel();
  }

  /**
   * Através desse método pode-se personalizar se o botão do Cancelar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Cancelar será mostrado.
   */
  boolean isShowButtonCancel();

  /**
   * Através desse método pode-se personalizar se o botão do Voltar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Voltar será mostrado.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean isMostraBotaoVoltar() {
    return isShowButtonReturn();
  }

  /**
   * Através desse método pode-se personalizar se o botão do Voltar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Voltar será mostrado.
   */
  boolean isShowButtonReturn();

  /**
   * Através desse método pode-se personalizar se o botão do Gravar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Gravar será mostrado.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean isMostraBotaoGravar() {
    return isShowButtonSave();
  }

  /**
   * Através desse método pode-se personalizar se o botão do Gravar deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Gravar será mostrado.
   */
  boolean isShowButtonSave();

  /**
   * Através desse método pode-se personalizar se o botão do Excluir deve aparecer ou não.
   *
   * @return Caso verdadeiro o botão Excluir será mostrado.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean isMostraBotaoExcluir() {
    return isShowButtonDelete();
  }

  boolean isShowButtonDelete();

  /**
   * Processamento do botão Gravar, delegado para {@link #callSave()}.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default void processamentoBotaoGravar() {
    callSave();
  }

  void callEndTask();

  void callDontEndTask();

  void callSave();

  void callMethodDynamic();

  void callMethodDynamic(String methodAction);

  String getTitleSuccess();

  String getDescriptionSuccess();

  void callMethodDynamic(DataDetail<E> dataDetail);

  /**
   * Processamento do botão Cancelar, delegado para {@link #processButtonCancel()}.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default void processamentoBotaoCancelar() {
    processButtonCancel();
  }

  void processButtonCancel();

  void processButtonReturn();

  /**
   * Retorna verdadeiro para a página ser reenviada Caso falso retorna para o menu
   *
   * @return Volta página.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean redirecionaPaginaAposBotaoGravar() {
    return isRedirectPageAfterButtonSave();
  }

  /**
   * Retorna verdadeiro para a página ser reenviada Caso falso retorna para o menu
   *
   * @return Volta página.
   */
  default boolean isRedirectPageAfterButtonSave() {
    // Defaults to true. Return false when saving should go back to the menu instead of reloading
    // the page.
    return true;
  }

  /**
   * Retorna verdadeiro para que seja mostrada uma mensagem de sucesso para o usuário após processar com sucesso a página.
   *
   * @return verdadeiro para mostrar a mensagem.
   */
  @Deprecated(forRemoval = true, since = "18.10.0")
  default boolean mostraMensagemSucesso() {
    return isShowMessageSuccess();
  }

  /**
   * Retorna verdadeiro para que seja mostrada uma mensagem de sucesso para o usuário após processar com sucesso a página.
   *
   * @return verdadeiro para mostrar a mensagem.
   */
  default boolean isShowMessageSuccess() {
    // Defaults to true; returning false suppresses the success message after a successful save.
    return true;
  }

  boolean isStateInsert();

  boolean isStateClone();

  boolean isStateChange();

  boolean isStateConsult();

  boolean isStateDelete();

  boolean isStateDynamic();

  CommandLink getCommandLinkDynamicAction();

  void setCommandLinkDynamicAction(CommandLink commandLinkDynamicAction);

  CommandLink getCommandLinkDynamicDontSaveTaskAction();

  void setCommandLinkDynamicDontSaveTaskAction(CommandLink commandLinkDynamicDontSaveTaskAction);

  /**
   * Insert is the only state set up without an existing entity; the other Enviroment methods
   * receive the entity to clone, change, consult, delete or act on.
   */
  void insertEnviroment();

  void cloneEnviroment(E entity);

  void changeEnviroment(E entity);

  void consultEnviroment(E entity);

  void deleteEnviroment(E entity);

  void dynamicEnviroment(E entity);

  String getIdDynamicAction();

  String getMethodDynamic();

  boolean isConfirmationDynamic();

  String getHeaderConfirmationDynamic();

  String getMessageConfirmationDynamic();

  void blockedMaster();

  void blockedDetail();

  void blockedMasterDetail();

  void processMethodDynamicDataDetail(DataDetail<E> dataDetail, String idDynamic, E linhaTabela);

  default Class<?>[] groupsBeanValidation() {
    // Only the Default group is validated unless this is overridden. Bean Validation checks just
    // the groups listed, so an override that adds groups must keep Default.class to still run
    // ungrouped constraints.
    return new Class<?>[] { Default.class };
  }

  boolean isFiredCancel();

  boolean isFiredReturn();

  boolean isFiredSave();

  boolean isFiredDynamic();
}
