insert into USUARIO_CARGA (NU_CEDULA, NOMBRE, APELLIDOS, CORREO) values (1, 'Administrador', 'del Sistema', null)
insert into ROL_ARCHIVO (CODIGO_ROL, DESCRIPCION) values (SQ_ROL_ARCHIVO.nextval, 'Administrador')
insert into ROL_USUARIO (CODIGO_ROL_USUARIO, CODIGO_ROL, NU_CEDULA, FECHA_EXPIRACION) values (SQ_ROL_USUARIO.nextval, 1, 1, to_date('31/12/2099','dd/MM/yyyy'))
