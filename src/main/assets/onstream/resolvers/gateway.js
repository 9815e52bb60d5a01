// Resolves a title through the gateway: one request carrying the gateway secret, whose JSON
// answer names the stream and the headers to play it with.
globalThis.resolve = function (params, config) {
  var callbacks = {};
  var next = 0;

  function request(spec, callback) {
    var id = String(++next);
    callbacks[id] = callback;
    OnstreamBridge.request(id, JSON.stringify(spec));
  }

  function finish(answer) {
    OnstreamBridge.finish(JSON.stringify(answer));
  }

  globalThis.theme3Response = function (id, response) {
    var callback = callbacks[id];
    delete callbacks[id];
    if (callback) {
      callback(response);
    }
  };

  request({
    url: config.base_url + "/resolve?id=" + encodeURIComponent(params.id),
    method: "GET",
    headers: {
      "X-Gateway-Secret": config.gateway_secret,
      "User-Agent": config.user_agent,
      "X-Client": JSON.stringify(config.client_information)
    }
  }, function (response) {
    if (!response.ok) {
      return finish({ok: false, error: response.error});
    }
    if (response.status !== 200) {
      return finish({ok: false, error: "The gateway answered " + response.status + "."});
    }
    var data = JSON.parse(response.body).data;
    finish({ok: true, result: {url: data.url, headers: data.headers}});
  });
};
