/*
 * Script da biblioteca br.com.pelveria:crud (recurso JSF library="crud" name="crud.js").
 * Chamado pelo JavaScriptUtils (PrimeFaces executeScript) e pelo menu do BaseMenuAction.
 * Cria os próprios elementos (divs fixas), a página só precisa incluir o script.
 */
(function (window, document) {

	var processCount = 0;
	var successTimer = null;

	/* Div fixa identificada por id, criada na primeira chamada. */
	function box(id, css) {
		var element = document.getElementById(id);
		if (!element) {
			element = document.createElement('div');
			element.id = id;
			element.style.cssText = 'position:fixed;z-index:10000;display:none;font:14px sans-serif;' + css;
			document.body.appendChild(element);
		}
		return element;
	}

	function processBox() {
		return box('crudMessageProcess', 'top:0;left:0;right:0;bottom:0;background:rgba(255,255,255,0.5);cursor:wait;'
				+ 'text-align:center;padding-top:20%;color:#333;font-weight:bold;');
	}

	/* Mostra o indicador de processamento (cada chamada pede um hideMessageProcess). */
	window.showMessageProcess = function () {
		processCount++;
		var element = processBox();
		element.textContent = 'Processando...';
		element.style.display = 'block';
	};

	/* Esconde o indicador; com all = true, mesmo que haja outros processamentos abertos. */
	window.hideMessageProcess = function (all) {
		processCount = all ? 0 : Math.max(0, processCount - 1);
		if (processCount === 0) {
			processBox().style.display = 'none';
		}
	};

	/* Mensagem de erro no cabeçalho da página, até o usuário clicar nela. */
	window.showMessageHeaderError = function (message) {
		window.hideMessageProcess(true);
		var element = box('crudMessageHeaderError', 'top:0;left:0;right:0;padding:12px 16px;background:#c62828;'
				+ 'color:#fff;cursor:pointer;');
		element.textContent = message;
		element.title = 'Fechar';
		element.onclick = function () {
			element.style.display = 'none';
		};
		element.style.display = 'block';
	};

	/* Mensagem de sucesso; com url, o navegador vai para ela logo depois da mensagem. */
	window.showMessageBodySuccess = function (title, description, url) {
		window.hideMessageProcess(true);
		var error = document.getElementById('crudMessageHeaderError');
		if (error) {
			error.style.display = 'none';
		}
		var element = box('crudMessageBodySuccess', 'top:30%;left:50%;transform:translateX(-50%);min-width:300px;'
				+ 'padding:16px 24px;background:#2e7d32;color:#fff;border-radius:4px;text-align:center;');
		element.innerHTML = '';
		var strong = document.createElement('strong');
		strong.textContent = title;
		element.appendChild(strong);
		if (description) {
			var paragraph = document.createElement('div');
			paragraph.textContent = description;
			element.appendChild(paragraph);
		}
		element.style.display = 'block';
		if (successTimer) {
			window.clearTimeout(successTimer);
		}
		successTimer = window.setTimeout(function () {
			if (url) {
				window.location.href = url;
			} else {
				element.style.display = 'none';
			}
		}, url ? 1500 : 3000);
	};

})(window, document);
