precision mediump float;
uniform vec4 uColor;
uniform vec3 uLightPos;
uniform vec3 uCameraPos;
// units 0 to 3: colour, normal, specular and environment maps
uniform sampler2D sTexture;
uniform sampler2D sNormalMap;
uniform sampler2D sSpecularMap;
uniform sampler2D sEnvMap;
varying vec2 vTextureCoord;
varying vec3 vWorldPos;

void main() {
    vec3 normal = normalize(texture2D(sNormalMap, vTextureCoord).xyz * 2.0 - 1.0);
    vec3 toLight = normalize(uLightPos - vWorldPos);
    vec3 toCamera = normalize(uCameraPos - vWorldPos);
    float diffuse = max(dot(normal, toLight), 0.0);
    float specular = pow(max(dot(reflect(-toLight, normal), toCamera), 0.0), 16.0)
        * texture2D(sSpecularMap, vTextureCoord).r;
    vec3 reflected = reflect(-toCamera, normal);
    vec4 env = texture2D(sEnvMap, reflected.xy * 0.5 + 0.5);
    vec4 base = texture2D(sTexture, vTextureCoord) * uColor;
    gl_FragColor = vec4(base.rgb * diffuse + env.rgb * specular, base.a);
}
