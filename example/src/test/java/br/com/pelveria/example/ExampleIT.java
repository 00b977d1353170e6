package br.com.pelveria.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Smoke test of the deployed example (mvn verify starts WildFly and deploys it first): the entry
 * address shows the login page, and the login of a seeded user opens the welcome page.
 */
class ExampleIT {

	private static final String URL = System.getProperty("example.url", "http://localhost:8080/example/");

	private static final Pattern VIEW_STATE = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"");

	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	@Test
	void entradaMostraLoginELoginAbreBemVindo() throws IOException, InterruptedException {
		HttpResponse<String> login = client.send(HttpRequest.newBuilder(URI.create(URL)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, login.statusCode());
		assertTrue(login.body().contains("formLogin:login"), "login page expected");

		Matcher viewState = VIEW_STATE.matcher(login.body());
		assertTrue(viewState.find(), "JSF view state expected");
		Map<String, String> form = new LinkedHashMap<>();
		form.put("formLogin", "formLogin");
		form.put("formLogin:login", "ana");
		form.put("formLogin:senha", "ana123");
		form.put("formLogin:entrar", "");
		form.put("javax.faces.ViewState", viewState.group(1));
		HttpResponse<String> bemVindo = client.send(HttpRequest.newBuilder(URI.create(URL + "paginas/login/login.jsf"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(
						form.entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
								.collect(Collectors.joining("&"))))
				.build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, bemVindo.statusCode());
		assertTrue(bemVindo.uri().getPath().endsWith("/paginas/login/bemVindo.jsf"), bemVindo.uri().toString());
		assertTrue(bemVindo.body().contains("Ana Souza"), "welcome page of the logged user expected");
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

}
