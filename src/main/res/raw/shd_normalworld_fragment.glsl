precision mediump float;
uniform vec4 uColor;
uniform vec3 uLightPos;
uniform vec3 uCameraPos;
// unit 0 holds world-space normals, unit 1 the environment map
uniform sampler2D sTexture;
uniform sampler2D sEnvMap;
varying vec2 vTextureCoord;
varying vec3 vWorldPos;

void main() {
    vec3 normal = normalize(texture2D(sTexture, vTextureCoord).xyz * 2.0 - 1.0);
    vec3 toLight = normalize(uLightPos - vWorldPos);
    vec3 toCamera = normalize(uCameraPos - vWorldPos);
    float diffuse = max(dot(normal, toLight), 0.0);
    vec3 reflected = reflect(-toCamera, normal);
    vec4 env = texture2D(sEnvMap, reflected.xy * 0.5 + 0.5);
    gl_FragColor = vec4(uColor.rgb * diffuse + env.rgb * 0.5, uColor.a);
}
