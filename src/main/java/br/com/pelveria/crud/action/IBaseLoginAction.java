package br.com.pelveria.crud.action;

import br.com.pelveria.model.IUser;
import br.com.pelveria.util.JsfUtils;

import java.io.Serializable;

public interface IBaseLoginAction extends Serializable {

    void callLogin();

    /**
     * Efetuar a validação e processamento do login do usuário.
     *
     * @return usuário logado.
     * @throws Exception Qualquer erro de validação ou de regra de negócio deve gerar uma exceção de negócio {@link BusinessException} ou derivado.
     * @see IUser
     */
    IUser processLogin() throws Exception;

    String getLogin();

    void setLogin(String login);

    String getPassword();

    void setPassword(String password);

    boolean isEnableCaptcha();

    void setEnableCaptcha(boolean enableCaptcha);

    boolean isShowUrlNewUser();

    void setShowUrlNewUser(boolean showUrlNewUser);

    void forgotPassword(String login);

    String getLoginForgotPassword();

    void setLoginForgotPassword(String loginForgotPassword);

    /**
     * Retorna o nome da página que será redirecionada após o login bem sucedido.
     *
     * @return Nome da página.
     */
    default String getPageForward() {
        // Default forward is the context path plus the welcome page. For example, context "/app"
        // gives "/app/paginas/login/bemVindo.jsf", so the result already includes the context
        // path.
        return JsfUtils.getContextPath().concat("/paginas/login/bemVindo.jsf");
    }

    void processBeforeLogin();
}
